/*
 * Backs both GL20 and GL10 with one synchronized handler, so their calls share one id counter.
 */
package gles;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES driver, which Robolectric does not have. It draws nothing:
 * shaders compile and link, framebuffers are complete, every object gets a new positive id, and
 * everything else answers zero.
 */
public final class GLStandIn implements InvocationHandler {
    private int lastId;

    public static final GLStandIn INSTANCE = new GLStandIn();
    public static final GL20 gl20 = proxy(GL20.class);
    public static final GL10 gl10 = proxy(GL10.class);

    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, INSTANCE));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("glGetString"))
            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "stand-in";
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
            int pname = (Integer) args[args.length - 2];
            ((IntBuffer) args[args.length - 1]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1
                    : pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
            return null;
        }
        // Location lookups get a new positive id here, unlike a real driver, which gives -1 for an
        // inactive name.
        if (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location")) {
            if (args != null && args.length == 2 && args[1] instanceof IntBuffer)
                for (int i = 0; i < (Integer) args[0]; i++) ((IntBuffer) args[1]).put(i, ++lastId);
            return type == int.class ? ++lastId : null;
        }
        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
        if (name.equals("equals")) return proxy == args[0];
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }
}
