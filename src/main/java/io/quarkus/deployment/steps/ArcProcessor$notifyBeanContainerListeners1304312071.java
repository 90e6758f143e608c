/*
 * Hands the Arc container from "proxykey374" and a one-element list of listeners to
 * ArcRecorder.initBeanContainer, and stores the result under "proxykey376". The container key is
 * written by the initializeContainer task, so that task must have run first. The only listener is
 * the object stored under "proxykey337". Failures pass through rethrow without wrapping.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ArcProcessor$notifyBeanContainerListeners1304312071 implements StartupTask {

    public ArcProcessor$notifyBeanContainerListeners1304312071() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.notifyBeanContainerListeners");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        try {
            final io.quarkus.arc.runtime.ArcRecorder recorder = new io.quarkus.arc.runtime.ArcRecorder();
            // The capacity of 1 matches the single listener added next.
            final java.util.ArrayList listeners = new java.util.ArrayList(1);
            Object listener = startupContext.getValue("proxykey337");
            listeners.add(listener);

            // The cast throws ClassCastException if "proxykey374" holds a value of another type,
            // and the catch below passes that on unchanged.
            startupContext.putValue("proxykey376", recorder.initBeanContainer((io.quarkus.arc.ArcContainer)startupContext.getValue("proxykey374"), listeners));
        } catch (Throwable throwable) {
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
