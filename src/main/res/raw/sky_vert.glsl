#version 100
uniform mat4 ProjectionMatrix;
uniform mat4 ModelviewMatrix;
uniform vec3 v3CameraPos;
uniform vec3 v3LightPos;
uniform float fCameraHeight;
uniform float fOuterRadius;
uniform float fInnerRadius;
attribute vec4 InVertex;
varying float glow;
void main()
{
	vec4 vertex = ModelviewMatrix * InVertex;
	gl_Position = ProjectionMatrix * vertex;
	vec3 normal = normalize(vertex.xyz);
	// the shell is seen edge on at the rim, where the view ray crosses the most air
	float rim = 1.0 - abs(dot(normal, normalize(vertex.xyz - v3CameraPos)));
	// within the air the whole sky is lit
	float inside = clamp((fOuterRadius - fCameraHeight) / (fOuterRadius - fInnerRadius), 0.0, 1.0);
	float light = max(dot(normal, normalize(v3LightPos)), 0.0) * 0.9 + 0.1;
	glow = mix(rim * rim, 1.0, inside) * light;
}
