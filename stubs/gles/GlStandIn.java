/*
 * Stand-in for the device's OpenGL ES 1.0 renderer (a GL10 from GLSurfaceView), which Robolectric does not
 * provide: it hands out texture names and accepts every other call without drawing.
 */
package gles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn implements InvocationHandler {
    private int nextTexture = 1;

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                new GlStandIn());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGenTextures")) {
            int[] textures = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                textures[(Integer) args[2] + i] = nextTexture++;
            }
        } else if (name.equals("toString")) {
            return "GL10 stand-in";
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("equals")) {
            return proxy == args[0];
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return null;
    }
}
