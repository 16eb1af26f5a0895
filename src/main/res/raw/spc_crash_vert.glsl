#version 100
uniform mat4 ProjectionMatrix;
uniform mat4 ModelviewMatrix;
attribute vec4 InVertex;
void main()
{
	gl_Position = ProjectionMatrix * ModelviewMatrix * InVertex;
}
