package dev.architectury.utils;

import java.util.function.Supplier;

import dev.architectury.platform.Platform;

/** Stand-in for Architectury's EnvExecutor: runs code only on one side. Not the real class. */
public final class EnvExecutor {
    private EnvExecutor() {
    }

    public static void runInEnv(Env type, Supplier<Runnable> runnableSupplier) {
        if (Platform.getEnvironment() == type) {
            runnableSupplier.get().run();
        }
    }
}
