package javax.microedition.khronos.egl;

/**
 * Stand-in for the device's EGL 1.0 interface: only the members that libGDX's AndroidGraphics uses.
 */
public interface EGL10 extends EGL {
    Object EGL_DEFAULT_DISPLAY = null;

    EGLDisplay eglGetDisplay(Object displayId);

    boolean eglInitialize(EGLDisplay display, int[] version);

    boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count);

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

    boolean eglTerminate(EGLDisplay display);

    EGLContext eglGetCurrentContext();
}
