package com.solvovio.earthapproachdemo;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;

/***
 * GLHelper is a kind of emulation of fixed-pipeline OpenGL even in OpenGL ES 2.0 shader-based pipeline.
 * It is a handy set of functions from the Immediate OpenGL mode for usage in OpenGL 2.0 pipeline:
 * 1) Easy to use GL styled matrix operations, that allow to simplify control over
 * Projection and Modelview matrices.
 * 2) Easy to use GL styled buffer and vertex attribute binding.
 * 3) Easy to use GL styled shader programs control, access to uniforms and pipeline controls
 */
public final class GLHelper {

    /**
     * Vertex shader of the built-in program. Its attribute and uniform names must match the
     * strings looked up in useProgram(). A name that doesn't match gets location -1, and its
     * setter or uniform upload then silently does nothing. Light term: df = max(dot(n, l) * 0.9,
     * 0) + 0.1, so a face turned away still gets 0.1 and a face pointing at the light gets 1.0.
     */
    private static final String VERTEX_SHADER =
        "precision highp float;" +
            "uniform mat4 ProjectionMatrix;" +
            "uniform mat4 ModelviewMatrix;" +
            "uniform vec3 LightPosition;" +
            "attribute vec4 InVertex;" +
            "attribute vec4 InColor;" +
            "attribute vec2 InTexCoord0;" +
            "attribute vec3 InNormal;" +
            "varying vec2 texCoord;" +
            "varying vec4 diffuse;" +
            "void main()" +
            "{" +
            "   vec4 vertex = ModelviewMatrix * InVertex;" +
            "   vec4 normal = ModelviewMatrix * vec4(InNormal.xyz,0.0);" +
            "   gl_Position = ProjectionMatrix * vertex;" +
            "   texCoord = InTexCoord0;" +
            "   vec3 lightVector = normalize(LightPosition.xyz - vertex.xyz);" +
            "   vec3 normalVector = normalize(normal.xyz);" +
            "   float df = max(dot( normalVector, lightVector )*0.9, 0.0);" +
            "   df = df + 0.1;" +
            "   diffuse = vec4(df,df,df,1.0);" +
            "}";
    /**
     * Fragment shader linked with VERTEX_SHADER; it reads the texCoord and diffuse varyings that
     * the vertex shader writes.
     */
    private static final String FRAGMENT_SHADER =
        "precision highp float;" +
            "uniform sampler2D texunit;" +
            "varying vec2 texCoord;" +
            "varying float envTexture;" +
            "varying vec4 diffuse;" +
            "void main()" +
            "{" +
            "   vec4 srcColor = texture2D(texunit,texCoord);" +
            "   gl_FragColor = diffuse * srcColor;" +
            "}";
    private static final String TAG = "OpenGLHelper";
    /**
     * Number of levels per stack. pushMatrix stops one short, so index 15 is the deepest usable
     * slot.
     */
    private static final int MATRIX_STACK_SIZE = 16;
    // indices into matrixStacks, as set by setMatrixMode()
    private static final int M_MODELVIEW = 0;
    private static final int M_PROJECTION = 1;
    private static int program = 0;
    private static int projectionLocation = -1;
    private static int modelviewLocation = -1;
    private static int lightPositionLocation = -1;
    private static int vertexLocation = -1;
    private static int normalLocation = -1;
    private static int texCoordLocation = -1;
    private static int colorLocation = -1;
    /**
     * -1 means no stack is selected (GL_TEXTURE, or before setMatrixMode). Every matrix operation
     * returns early in that state.
     */
    private static int matrixMode = -1;
    /**
     * Indexed as [mode][depth][16 column-major floats]. The current matrix of a mode is
     * matrixStacks[mode][stackDepths[mode]]. Most operations replace that slot with a new array
     * instead of writing into it.
     */
    private static float[][][] matrixStacks = new float[2][MATRIX_STACK_SIZE][16];
    private static int[] stackDepths = new int[2];
    private static float[] lightPosition = new float[3];
    /**
     * Set whenever a current matrix changes or a program is bound. applyUniforms uploads matrices
     * only while this is set, so a change that doesn't set it never reaches the shader.
     */
    private static boolean matricesDirty = true;
    private static boolean lightDirty = true;
    private static boolean initialized = false;

    /**
     * Returns 0 if glCreateProgram gives 0, or if linking fails; in the failure case the info log
     * is written and the program is deleted.
     */
    private static int linkProgram(int vertShader, int fragShader) {
        int progHandle = GLES20.glCreateProgram();

        if (progHandle != 0) {
            int[] result = new int[1];

            GLES20.glAttachShader(progHandle, vertShader);
            GLES20.glAttachShader(progHandle, fragShader);
            GLES20.glLinkProgram(progHandle);

            GLES20.glGetProgramiv(progHandle, GLES20.GL_LINK_STATUS, result, 0);

            if (result[0] == 0) {
                Log.e(TAG, "createProgramShader: " + GLES20.glGetProgramInfoLog(progHandle));
                GLES20.glDeleteProgram(progHandle);
                progHandle = 0;
            }
        }
        return progHandle;
    }

    /**
     * Returns -1 for program 0, the same value GL gives for an unknown name. The setters treat any
     * negative location as a no-op.
     */
    public static int getUniformLocation(int program, String name) {
        if (program == 0) {
            return -1;
        }
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Returns 0 after a failed compile (the shader is deleted), or the raw glCreateShader result
     * if that is not positive.
     */
    private static int compileShader(String shaderSource, int shaderType) {
        int shader = 0;
        int[] result = new int[1];

        shader = GLES20.glCreateShader(shaderType);
        if (shader <= 0)
            return shader;
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, result, 0);

        if (result[0] == 0) {
            Log.e(TAG, "loadShader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * This method creates shader program object from shader source codes strings
     *
     * @param vertexShaderSource   Source of a vertex shader
     * @param fragmentShaderSource Source of a fragment shader
     * @return created shader program id or 0 if creation of a program failed.
     */
    public static int createProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = compileShader(vertexShaderSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0)
            return 0;
        int fragmentShader = compileShader(fragmentShaderSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = linkProgram(vertexShader, fragmentShader);
        // Attached shaders are only flagged here; GL frees them with their program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Simple plain text raw resource reader
     *
     * @param context context to get resources from
     * @param resId   resource id
     * @return Resource content as string, every line terminated by '\n', or an empty string on read error
     */
    public static String readRawResource(Context context, int resId) {
        // Re-adds '\n' after every line, the last one included, so "a\r\nb" comes back as
        // "a\nb\n". On a read error the text read so far is discarded.
        Resources res = context.getResources();
        InputStream in_s = res.openRawResource(resId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in_s));
        StringBuilder builder = new StringBuilder();

        try (reader) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
        } catch (Exception e) {
            return "";
        }
        return builder.toString();
    }

    /**
     * This method is the same as glScalef() in GL 1.x
     */
    public static void scale(float x, float y, float z) {
        // Post-multiplies (current = current × S), so the scale acts on vertices before any
        // transform already on the stack, as in GL 1.x.
        if (matrixMode < 0) {
            return;
        }
        float[] scale = new float[16];
        float[] tempMatrix = new float[16];
        Matrix.setIdentityM(scale, 0);
        Matrix.scaleM(scale, 0, x, y, z);

        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, scale, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    /**
     * This method is the same as glFrustumf() in GL 1.x
     */
    public static void frustum(float left, float right, float bottom, float top, float znear, float zfar) {
        if (matrixMode < 0) {
            return;
        }
        float[] projection = new float[16];
        float[] tempMatrix = new float[16];
        // Same post-multiply rule. Load identity first, as GlobeRenderer does, to get the plain
        // frustum.
        Matrix.frustumM(projection, 0, left, right, bottom, top, znear, zfar);
        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, projection, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    /**
     * This method is the same as gluLookAt() in GLU 1.x
     *
     * Computes a lookAt rotation and translation transformation based on the
     * specified eye position,look-at position, and up vector. This multiplies
     * the current matrix by the resulting transformation, so in most cases, you will want
     * to load the identity matrix before calling this method.
     *
     * @param eyeX     The X position of the eye point.
     * @param eyeY     The Y position of the eye point.
     * @param eyeZ     The Z position of the eye point.
     * @param centerX  The X position of the reference point.
     * @param centerY  The Y position of the reference point.
     * @param centerZ  The Z position of the reference point.
     * @param upX      The X direction of the up vector.
     * @param upY      The Y direction of the up vector.
     * @param upZ      The Z direction of the up vector.
     */
    public static void lookAt(
        float eyeX, float eyeY, float eyeZ,
        float centerX, float centerY, float centerZ,
        float upX, float upY, float upZ) {

        if (matrixMode < 0) {
            return;
        }
        float[] tempMatrix = new float[16];
        float[] lookAt = new float[16];

        Matrix.setLookAtM(lookAt, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, lookAt, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    /**
     * Does nothing until init() has succeeded. Always draws a triangle strip starting at vertex 0.
     * Pending uniforms go to whichever program is bound, so useProgram() has to come first.
     */
    public static void drawArrays(int vertexCount) {
        if (!initialized) return;
        applyUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
    }

    private static void drawElements(int type, int length, int arrayLength, Buffer indicesBuffer) {
        if (!initialized) return;
        applyUniforms();
        GLES20.glDrawElements(type, length, arrayLength, indicesBuffer);
    }

    /**
     * This method is the same an glMatrixMode() in GL 1.x
     */
    public static void setMatrixMode(GLParam mode) {
        // Only these three modes change matrixMode; other GLParam values leave it as it is.
        // GL_TEXTURE turns later matrix calls into no-ops.
        switch (mode) {
            case GL_TEXTURE:
                matrixMode = -1;
                break;
            case GL_MODELVIEW:
                matrixMode = M_MODELVIEW;
                break;
            case GL_PROJECTION:
                matrixMode = M_PROJECTION;
                break;
        }
    }

    private static void setLightPosition(GLParam type, float[] params) {
        // Only GL_POSITION is handled. The caller's array is kept as is, and it is uploaded on the
        // next draw.
        switch (type) {
            case GL_POSITION:
                lightPosition = params;
                lightDirty = true;
                break;
        }
    }

    public static void setTexCoordPointer(Buffer buffer) {
        if (texCoordLocation < 0) {
            return;
        }
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Two tightly packed floats per vertex, matching vec2 InTexCoord0.
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    private static void loadMatrix(float[] matrix) {
        if (matrixMode < 0) {
            return;
        }

        // Stores the caller's array itself, so editing it later changes the current matrix without
        // setting matricesDirty.
        matrixStacks[matrixMode][stackDepths[matrixMode]] = matrix;
        matricesDirty = true;
    }

    /**
     * After the first success, later calls return true without touching GL. A failed program build
     * leaves initialized false, so the next call retries. Needs a current GL context.
     */
    public static boolean init() {
        if (!initialized) {
            // Resets every slot of both stacks to identity; stackDepths keep their values.
            for (int i = 0; i < MATRIX_STACK_SIZE; i++) {
                Matrix.setIdentityM(matrixStacks[M_MODELVIEW][i], 0);
                Matrix.setIdentityM(matrixStacks[M_PROJECTION][i], 0);
            }
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            if (program == 0)
                return false;
            initialized = true;
        }

        return true;
    }

    public static boolean setUniformFloat(int location, float val) {
        if (location < 0) {
            return false;
        }

        GLES20.glUniform1f(location, val);
        return true;
    }

    public static boolean setUniformVec3(int location, float[] uniformVec3) {
        if (location < 0) {
            return false;
        }

        GLES20.glUniform3fv(location, 1, uniformVec3, 0);
        return true;
    }

    private static int getAttribLocation(int program, String name) {
        if (program == 0) {
            return -1;
        }

        return GLES20.glGetAttribLocation(program, name);
    }

    public static void ortho() {

        if (matrixMode < 0) {
            return;
        }
        float[] projection = new float[16];
        float[] tempMatrix = new float[16];

        // Maps x and y in [0, 1] onto clip space [-1, 1], and z in [-1000, 1000].
        Matrix.orthoM(projection, 0, 0.0f, 1.0f, 0.0f, 1.0f, -1000, 1000);
        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, projection, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    public static void rotate(float a, float x, float y) {
        if (matrixMode < 0) {
            return;
        }
        float[] projection = new float[16];
        float[] tempMatrix = new float[16];

        // Angle a is in degrees; the rotation axis is (x, y, 0) and never has a z component.
        Matrix.setRotateM(projection, 0, a, x, y, 0);
        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, projection, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    private static void setColorPointer(int size, int type, int stride, Buffer buffer) {
        if (colorLocation < 0) {
            return;
        }
        GLES20.glEnableVertexAttribArray(colorLocation);
        // normalized is true, so integer colour data such as unsigned bytes 0..255 reaches the
        // shader as 0..1.
        GLES20.glVertexAttribPointer(colorLocation, size, type, true, stride, buffer);
    }

    public static void setNormalPointer(Buffer buffer) {
        if (normalLocation < 0) {
            return;
        }
        GLES20.glEnableVertexAttribArray(normalLocation);
        // Three tightly packed floats per vertex, matching vec3 InNormal.
        GLES20.glVertexAttribPointer(normalLocation, 3, GLES20.GL_FLOAT, false, 0, buffer);
    }

    private static void multiplyMatrix(float[] matrix) {
        if (matrixMode < 0) {
            return;
        }
        float[] tempMatrix = new float[16];
        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, matrix, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    /**
     * Passing 0 selects the built-in program. Every location is looked up again by name, and
     * matrices are marked dirty so the next draw uploads them to the newly bound program.
     */
    public static boolean useProgram(int newProgram) {
        if (!initialized) {
            return false;
        }

        if (newProgram == 0) {
            newProgram = program;
        }

        GLES20.glUseProgram(newProgram);

        projectionLocation = getUniformLocation(newProgram, "ProjectionMatrix");
        modelviewLocation = getUniformLocation(newProgram, "ModelviewMatrix");
        vertexLocation = getAttribLocation(newProgram, "InVertex");
        lightPositionLocation = getUniformLocation(newProgram, "LightPosition");
        colorLocation = getAttribLocation(newProgram, "InColor");
        texCoordLocation = getAttribLocation(newProgram, "InTexCoord0");
        normalLocation = getAttribLocation(newProgram, "InNormal");

        matricesDirty = true;

        return true;
    }


    public static boolean setUniformVec4(int location, float[] uniformVec4) {
        if (location < 0) {
            return false;
        }

        GLES20.glUniform4fv(location, 1, uniformVec4, 0);
        return true;
    }

    public static void loadIdentity() {
        if (matrixMode < 0) {
            return;
        }
        Matrix.setIdentityM(matrixStacks[matrixMode][stackDepths[matrixMode]], 0);
        matricesDirty = true;
    }

    public static void setVertexPointer(Buffer buffer) {
        if (vertexLocation < 0) {
            return;
        }

        GLES20.glEnableVertexAttribArray(vertexLocation);
        // Four floats per vertex (x, y, z, w), matching vec4 InVertex.
        GLES20.glVertexAttribPointer(vertexLocation, 4, GLES20.GL_FLOAT, false, 0, buffer);
    }

    private static boolean setUniformMatrix(int location, float[] matrix) {
        if (location < 0) {
            return false;
        }

        // transpose is false because the arrays are column-major, the layout android.opengl.Matrix
        // produces.
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
        return true;
    }

    private static float[] transformPoint(float x, float y, float z) {
        float[] matrix = new float[16];
        float[] point = new float[4];
        float[] out = new float[4];
        // w is 0, so translations in either matrix drop out of the result.
        Matrix.multiplyMM(matrix, 0, matrixStacks[M_PROJECTION][stackDepths[M_PROJECTION]], 0, matrixStacks[M_MODELVIEW][stackDepths[M_MODELVIEW]], 0);
        point[0] = x;
        point[1] = y;
        point[2] = z;
        point[3] = 0;

        Matrix.multiplyMV(out, 0, matrix, 0, point, 0);

        return out;
    }

    private static void translate(float x, float y, float z) {
        if (matrixMode < 0) {
            return;
        }
        float[] translate = new float[16];
        float[] tempMatrix = new float[16];
        Matrix.setIdentityM(translate, 0);
        Matrix.translateM(translate, 0, x, y, z);
        Matrix.multiplyMM(tempMatrix, 0, matrixStacks[matrixMode][stackDepths[matrixMode]], 0, translate, 0);
        matrixStacks[matrixMode][stackDepths[matrixMode]] = tempMatrix;
        matricesDirty = true;
    }

    private static boolean isInitialized() {
        return initialized;
    }

    private static boolean disableProgram() {
        if (!initialized) {
            return false;
        }
        GLES20.glUseProgram(0);
        return true;
    }


    /**
     * Uploads to the currently bound program. Each flag is cleared even when its location is -1.
     */
    private static void applyUniforms() {
        if (matricesDirty) {
            setUniformMatrix(GLHelper.modelviewLocation, matrixStacks[M_MODELVIEW][stackDepths[M_MODELVIEW]]);
            setUniformMatrix(GLHelper.projectionLocation, matrixStacks[M_PROJECTION][stackDepths[M_PROJECTION]]);
            matricesDirty = false;
        }
        if (lightDirty) {
            setUniformVec3(lightPositionLocation, lightPosition);
            lightDirty = false;
        }
    }

    private static void shutdown() {
        GLES20.glUseProgram(0);
        initialized = false;
    }

    private static void pushMatrix() {
        // Ignored at depth 15 or with no mode. The new top is a copy, so later changes leave the
        // saved level intact.
        if (matrixMode < 0 || stackDepths[matrixMode] >= MATRIX_STACK_SIZE - 1) return; // matrix stack is full
        stackDepths[matrixMode]++;
        matrixStacks[matrixMode][stackDepths[matrixMode]] = matrixStacks[matrixMode][stackDepths[matrixMode] - 1].clone();
        matricesDirty = true;
    }

    private static void popMatrix() {
        if (matrixMode < 0 || stackDepths[matrixMode] == 0) return; // matrix stack is empty
        // The level being left is reset to identity; the call is ignored at depth 0.
        Matrix.setIdentityM(matrixStacks[matrixMode][stackDepths[matrixMode]], 0);

        stackDepths[matrixMode]--;
        matricesDirty = true;
    }
}
