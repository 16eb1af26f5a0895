#version 100
precision mediump float;
uniform sampler2D texunit;
varying vec2 texCoord;
varying float light;
varying float haze;
void main()
{
	vec4 color = mix(texture2D(texunit, texCoord), vec4(0.5, 0.7, 1.0, 1.0), 0.4 * haze);
	gl_FragColor = vec4(color.rgb * light, 1.0);
}
