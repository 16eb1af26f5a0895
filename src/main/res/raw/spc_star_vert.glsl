#version 100
uniform mat4 ProjectionMatrix;
uniform mat4 ModelviewMatrix;
attribute vec4 InVertex;
attribute vec2 InTexCoord0;
varying vec2 texCoord;
void main()
{
	gl_Position = ProjectionMatrix * ModelviewMatrix * InVertex;
	texCoord = InTexCoord0;
}
