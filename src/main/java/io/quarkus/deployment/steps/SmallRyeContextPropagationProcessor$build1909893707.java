/*
 * Sets up context propagation on the main executor and publishes a managed executor built on it.
 * The executor that the thread pool task stored under "proxykey56" is first configured together
 * with the shutdown context and then wrapped by initializeManagedExecutor. The result is stored
 * under "proxykey67", which the runtime synthetic-bean task reads as the managed executor
 * supplier.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1909893707 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        ExecutorService executor = (ExecutorService) startupContext.getValue("proxykey56");
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");

        recorder.configureRuntime(executor, shutdownContext);
        Object managedExecutor = recorder.initializeManagedExecutor(executor);

        startupContext.putValue("proxykey67", managedExecutor);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
