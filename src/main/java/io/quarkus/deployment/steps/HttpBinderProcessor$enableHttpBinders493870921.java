/*
 * Calls MicrometerRecorder.configureHttpMetrics with two true flags and the HTTP server, HTTP
 * client and Vert.x configuration objects held as static fields of
 * io.quarkus.runtime.generated.Config. The result goes under "proxykey40" in the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class HttpBinderProcessor$enableHttpBinders493870921 implements StartupTask {

    public HttpBinderProcessor$enableHttpBinders493870921() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpBinderProcessor.enableHttpBinders");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        startupContext.putValue("proxykey40", new io.quarkus.micrometer.runtime.MicrometerRecorder().configureHttpMetrics(true, true, io.quarkus.runtime.generated.Config.HttpServerConfig, io.quarkus.runtime.generated.Config.HttpClientConfig, io.quarkus.runtime.generated.Config.VertxConfig));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
