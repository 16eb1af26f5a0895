#version 100
precision mediump float;
varying float glow;
void main()
{
	gl_FragColor = vec4(0.15, 0.3, 0.6, 1.0) * glow;
}
