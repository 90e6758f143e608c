/*
 * Prepares the synchronous Apache transport for DynamoDB. The recorder's sync config is stored
 * under "proxykey346" and then read back and passed with the name "dynamodb" to
 * AmazonClientApacheTransportRecorder.configureSync. The transport is stored under "proxykey347",
 * which createClientBuilders reads, so this task must run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

public class DynamodbProcessor$setupApacheSyncTransport277191447 implements StartupTask {

    public DynamodbProcessor$setupApacheSyncTransport277191447() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DynamodbProcessor.setupApacheSyncTransport");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder recorder = new io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder(((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.amazon.dynamodb.runtime.DynamodbConfig.class, "quarkus.dynamodb"));
        final io.quarkus.amazon.common.runtime.AmazonClientApacheTransportRecorder transportRecorder = new io.quarkus.amazon.common.runtime.AmazonClientApacheTransportRecorder();

        // This put must come before the getValue below, which looks the same key up again.
        startupContext.putValue("proxykey346", recorder.getSyncConfig());

        // The cast throws ClassCastException if the stored value is not a RuntimeValue.
        startupContext.putValue("proxykey347", transportRecorder.configureSync("dynamodb", (io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey346")));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
