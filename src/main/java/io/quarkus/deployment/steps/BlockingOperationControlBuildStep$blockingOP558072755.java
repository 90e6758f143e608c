/*
 * Passes BlockingOperationRecorder.control a list that holds one detector, the object stored under
 * "proxykey6" in the startup context. The call's return value is not stored, so later tasks get
 * nothing from this one through the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask {

    public BlockingOperationControlBuildStep$blockingOP558072755() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.runtime.BlockingOperationRecorder recorder = new io.quarkus.runtime.BlockingOperationRecorder();
        // The list is sized for exactly the one detector added below.
        final java.util.ArrayList detectors = new java.util.ArrayList(1);
        Object detector = startupContext.getValue("proxykey6");
        detectors.add(detector);

        recorder.control(detectors);
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
