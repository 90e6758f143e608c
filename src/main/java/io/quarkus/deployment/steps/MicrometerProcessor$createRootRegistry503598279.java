/*
 * Creates the root Micrometer registry from the static MicrometerConfig field and two path
 * strings, "/q/" and "/". The registry is stored under "proxykey383" in the startup context, where
 * tasks that read that key pick it up.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class MicrometerProcessor$createRootRegistry503598279 implements StartupTask {

    public MicrometerProcessor$createRootRegistry503598279() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MicrometerProcessor.createRootRegistry");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        startupContext.putValue("proxykey383", new io.quarkus.micrometer.runtime.MicrometerRecorder().createRootRegistry(io.quarkus.runtime.generated.Config.MicrometerConfig, "/q/", "/"));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
