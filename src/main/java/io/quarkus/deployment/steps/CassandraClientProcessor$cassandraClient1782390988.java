/*
 * Builds a client through CassandraClientRecorder.buildClient, handing it the ShutdownContext that
 * is stored under that class's fully qualified name. The result goes under "proxykey385" in the
 * startup context, where tasks that read that key pick it up.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class CassandraClientProcessor$cassandraClient1782390988 implements StartupTask {

    public CassandraClientProcessor$cassandraClient1782390988() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("CassandraClientProcessor.cassandraClient");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final com.datastax.oss.quarkus.runtime.internal.quarkus.CassandraClientRecorder recorder = new com.datastax.oss.quarkus.runtime.internal.quarkus.CassandraClientRecorder();
        // The cast throws ClassCastException if another type was stored under this key.
        final io.quarkus.runtime.ShutdownContext shutdownContext = (io.quarkus.runtime.ShutdownContext)startupContext.getValue("io.quarkus.runtime.ShutdownContext");

        startupContext.putValue("proxykey385", recorder.buildClient(shutdownContext));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
