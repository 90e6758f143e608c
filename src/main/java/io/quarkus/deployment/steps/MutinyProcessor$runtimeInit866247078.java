/*
 * Configures Mutiny's runtime infrastructure from values that earlier startup tasks placed in the
 * shared StartupContext: a scheduled executor, the shutdown context and a thread context handler.
 * deploy records the step name and then delegates to deploy_0, which reads the three values by key
 * and hands them to MutinyInfrastructure in a single call.
 */
package io.quarkus.deployment.steps;

import io.quarkus.mutiny.runtime.MutinyInfrastructure;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ScheduledExecutorService;

import org.jboss.threads.ContextHandler;

public class MutinyProcessor$runtimeInit866247078 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        MutinyInfrastructure infrastructure = new MutinyInfrastructure();
        // An earlier task must fill this key before this one runs, because the cast assumes a
        // ScheduledExecutorService is stored there.
        ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) startupContext.getValue("proxykey56");
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        ContextHandler contextHandler = (ContextHandler) startupContext.getValue("proxykey45");

        infrastructure.configureMutinyInfrastructure(scheduledExecutor, shutdownContext, contextHandler);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
