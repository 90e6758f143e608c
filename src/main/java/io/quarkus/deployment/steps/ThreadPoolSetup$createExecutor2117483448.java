/*
 * Creates the application's main executor at runtime startup and publishes it under "proxykey56".
 * ExecutorRecorder is built from the static thread pool config, and setupRunTime receives the
 * shutdown context, the launch mode, a thread factory from "proxykey4" and the context handler
 * from "proxykey45". The Mutiny and context propagation tasks read "proxykey56", so this task must
 * run before them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        ThreadPoolConfig threadPoolConfig = Config.ThreadPoolConfig;
        ExecutorRecorder recorder = new ExecutorRecorder(threadPoolConfig);
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // The launch mode is fixed to NORMAL here rather than read at runtime, so the executor is
        // always set up as it would be for a normal launch.
        LaunchMode launchMode = LaunchMode.NORMAL;
        ThreadFactory threadFactory = (ThreadFactory) startupContext.getValue("proxykey4");
        ContextHandler contextHandler = (ContextHandler) startupContext.getValue("proxykey45");
        Object executor = recorder.setupRunTime(shutdownContext, launchMode, threadFactory, contextHandler);

        startupContext.putValue("proxykey56", executor);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
