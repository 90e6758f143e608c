/*
 * Calls MongoClientRecorder.performInitialization with the static MongodbConfig field and the
 * RuntimeValue stored under "proxykey339". The return value is not stored, so later tasks get
 * nothing from this one through the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class MongoClientProcessor$generateClientBeans405385475 implements StartupTask {

    public MongoClientProcessor$generateClientBeans405385475() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MongoClientProcessor.generateClientBeans");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        // The cast throws ClassCastException if "proxykey339" holds a value of another type.
        new io.quarkus.mongodb.runtime.MongoClientRecorder().performInitialization(io.quarkus.runtime.generated.Config.MongodbConfig, (io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey339"));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
