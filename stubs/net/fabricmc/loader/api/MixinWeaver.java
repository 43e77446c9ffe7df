// Stand-in for Mixin's weaving: calls the @Inject handlers for a method where it returns.
package net.fabricmc.loader.api;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MixinWeaver {
    public static final List<Class<?>> MIXINS = new ArrayList<>();

    public static void atReturn(String method, Object... args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = new CallbackInfo(method, false);
        try {
            for (Class<?> mixin : MIXINS) {
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject != null && List.of(inject.method()).contains(method)) {
                        handler.setAccessible(true);
                        // Handlers run on a fresh mixin instance, unlike Mixin, which merges them
                        // into the target class so they run on that object.
                        handler.invoke(mixin.getDeclaredConstructor().newInstance(), withInfo);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
