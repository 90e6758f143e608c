/*
 * Starts the Arc container. It reads the ShutdownContext, stored under its class name, and a
 * RuntimeValue stored under "proxykey43", then calls ArcRecorder.initContainer with them and
 * false. The container goes under "proxykey374", which the notifyBeanContainerListeners task reads
 * back as an ArcContainer, so this task must run before that one. Any Throwable, checked or not,
 * leaves deploy_0 unchanged through rethrow.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ArcProcessor$initializeContainer1770303700 implements StartupTask {

    public ArcProcessor$initializeContainer1770303700() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        try {
            final io.quarkus.arc.runtime.ArcRecorder recorder = new io.quarkus.arc.runtime.ArcRecorder();
            // The key is the fully qualified ShutdownContext class name; the Cassandra task reads
            // the same key.
            final io.quarkus.runtime.ShutdownContext shutdownContext = (io.quarkus.runtime.ShutdownContext)startupContext.getValue("io.quarkus.runtime.ShutdownContext");
            final io.quarkus.runtime.RuntimeValue currentContextFactory = (io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey43");
            startupContext.putValue("proxykey374", recorder.initContainer(shutdownContext, currentContextFactory, false));
        } catch (Throwable throwable) {
            // Lets deploy_0 pass on checked exceptions from initContainer without declaring them
            // or wrapping them.
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception rules
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
