/*
 * Builds a MongoDB client support supplier from an empty list of BSON discriminators, a
 * one-element list of connection-pool listeners and false. The result is stored under
 * "proxykey85". The listener comes from "proxykey61", which setupMetrics writes, so that task must
 * run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class MongoClientProcessor$build872006160 implements StartupTask {

    public MongoClientProcessor$build872006160() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MongoClientProcessor.build");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.mongodb.runtime.MongoClientRecorder recorder = new io.quarkus.mongodb.runtime.MongoClientRecorder();
        // Left empty, so the recorder receives no discriminators.
        final java.util.ArrayList bsonDiscriminators = new java.util.ArrayList();
        final java.util.ArrayList connectionPoolListeners = new java.util.ArrayList(1);
        // This is the Micrometer connection-pool listener that setupMetrics stores under this key.
        Object listener = startupContext.getValue("proxykey61");
        connectionPoolListeners.add(listener);

        startupContext.putValue("proxykey85", recorder.mongoClientSupportSupplier(bsonDiscriminators, connectionPoolListeners, false));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
