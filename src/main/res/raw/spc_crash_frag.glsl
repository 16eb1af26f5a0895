#version 100
precision mediump float;
uniform float fLevel;
uniform vec4 fColor;
void main()
{
	// the overlay fades in with the crash level; the colour's own alpha is not used
	gl_FragColor = vec4(fColor.rgb, fLevel);
}
