/*
 * Configures tracing at static init. It first sets tracer attributes on the bean container stored
 * under "proxykey376", then sets up the sampler with a list of paths to drop and an empty list of
 * static resources.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.opentelemetry.runtime.tracing.TracerRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;

public class TracerProcessor$staticInitSetup2064932968 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("TracerProcessor.staticInitSetup");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        TracerRecorder recorder = new TracerRecorder();
        BeanContainer beanContainer = (BeanContainer) startupContext.getValue("proxykey376");

        // The three string arguments are fixed literals: an application name placed between two
        // version strings.
        recorder.setAttributes(beanContainer, "3.10.0", "nessie-quarkus-cli", "0.81.1");
        ArrayList droppedPaths = new ArrayList(7);

        droppedPaths.add("/q/health");
        droppedPaths.add("/q/health/live");
        droppedPaths.add("/q/health/ready");
        droppedPaths.add("/q/health/group");
        droppedPaths.add("/q/health/group/*");
        droppedPaths.add("/q/health/well");
        droppedPaths.add("/q/health/started");
        ArrayList staticResources = new ArrayList();

        recorder.setupSampler(droppedPaths, staticResources);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
