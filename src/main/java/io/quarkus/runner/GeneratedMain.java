package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;
import sun.misc.Signal;

/**
 * The program's main class: {@link Quarkus#run} loads {@link ApplicationImpl}, starts it and runs until stopped;
 * Ctrl-C or SIGTERM stops it, and it exits with 0.
 */
public class GeneratedMain {

    public static void main(String... args) {
        for (String name : new String[] { "INT", "TERM" }) {
            Signal.handle(new Signal(name), signal -> Quarkus.asyncExit(0));
        }
        Quarkus.run(args);
    }
}
