package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The program's main class: {@link Quarkus#run} loads {@link ApplicationImpl}, starts it and runs until stopped.
 */
public class GeneratedMain {

    public static void main(String... args) {
        Quarkus.run(args);
    }
}
