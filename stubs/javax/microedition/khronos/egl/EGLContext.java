package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL, which Robolectric cannot load: only what libGDX's AndroidGraphics
 * calls. There is no display, context or surface (all null); one config is reported.
 */
public abstract class EGLContext {
    private static final EGL10 EGL = new EGL10() {
        public EGLDisplay eglGetDisplay(Object displayId) { return null; }
        public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }
        public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
            count[0] = 1;
            return true;
        }
        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
        public boolean eglTerminate(EGLDisplay display) { return true; }
        public EGLContext eglGetCurrentContext() { return null; }
    };

    public static EGL getEGL() {
        return EGL;
    }

    public abstract GL getGL();
}
