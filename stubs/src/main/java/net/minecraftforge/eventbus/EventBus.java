// Stand-in for the host (Minecraft with Forge): only what the mod and the example call.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Calls each registered @SubscribeEvent method whose one parameter the posted event is an instance of.
 */
public class EventBus {

    private final List<Object> listeners = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    /** Joins the object's @SubscribeEvent methods. */
    public void register(Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                listeners.add(listener);
                methods.add(method);
            }
        }
    }

    public void post(Object event) {
        for (int i = 0; i < methods.size(); i++) {
            if (!methods.get(i).getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                methods.get(i).invoke(listeners.get(i), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

}
