/*
 * Constants passed to GLHelper: setMatrixMode reads the three matrix modes, setLightPosition reads
 * GL_POSITION.
 */
package com.solvovio.earthapproachdemo;

public enum GLParam {
    GL_VERTEX_ARRAY,
    GL_NORMAL_ARRAY,
    GL_TEXTURE_COORD_ARRAY,
    GL_COLOR_ARRAY,
    GL_MODELVIEW,
    GL_PROJECTION,
    GL_TEXTURE,
    GL_POSITION,
    GL_TEXTURE_ENV,
    GL_TEXTURE_ENV_MODE,
    GL_MODULATE
}
