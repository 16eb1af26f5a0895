#version 100
precision mediump float;
uniform sampler2D texunit;
uniform float fElevation;
uniform float fAtmosphere;
varying vec2 texCoord;
void main()
{
	// blue sky inside the atmosphere, stars above it
	float space = clamp(fElevation / fAtmosphere, 0.0, 1.0);
	gl_FragColor = mix(vec4(0.4, 0.6, 0.9, 1.0), texture2D(texunit, texCoord), space);
}
