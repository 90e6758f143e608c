/*
 * Registers the listeners that run at application shutdown, using the shutdown configuration held
 * in the static Config class. The list holds, in this order, a new ShutdownReadinessListener and
 * the objects that earlier tasks stored under "proxykey83" and "proxykey387". The list is then
 * handed to the recorder with false as its second argument.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;

public class ShutdownListenerBuildStep$setupShutdown1533204416 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        ShutdownConfig shutdownConfig = Config.ShutdownConfig;
        ShutdownRecorder recorder = new ShutdownRecorder(shutdownConfig);
        // The initial capacity of 3 matches the three listeners added below; adding more entries
        // only makes the list grow.
        ArrayList listeners = new ArrayList(3);
        ShutdownReadinessListener readinessListener = new ShutdownReadinessListener();

        listeners.add(readinessListener);
        Object firstListener = startupContext.getValue("proxykey83");

        listeners.add(firstListener);
        Object secondListener = startupContext.getValue("proxykey387");

        listeners.add(secondListener);
        recorder.setListeners(listeners, false);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
