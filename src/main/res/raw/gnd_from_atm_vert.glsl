#version 100
uniform mat4 ProjectionMatrix;
uniform mat4 ModelviewMatrix;
uniform vec3 v3CameraPos;
uniform vec3 v3LightPos;
uniform float fCameraHeight;
uniform float fOuterRadius;
uniform float fInnerRadius;
attribute vec4 InVertex;
attribute vec2 InTexCoord0;
attribute vec3 InNormal;
varying vec2 texCoord;
varying float light;
varying float haze;
void main()
{
	vec4 vertex = ModelviewMatrix * InVertex;
	vec3 normal = normalize((ModelviewMatrix * vec4(InNormal, 0.0)).xyz);
	gl_Position = ProjectionMatrix * vertex;
	texCoord = InTexCoord0;
	light = max(dot(normal, normalize(v3LightPos)), 0.0) * 0.9 + 0.1;
	// air crossed by the view ray, denser the lower the camera
	float path = distance(v3CameraPos, vertex.xyz) * (fOuterRadius - fCameraHeight) / (fOuterRadius - fInnerRadius);
	haze = clamp(path / (4.0 * (fOuterRadius - fInnerRadius)), 0.0, 1.0);
}
