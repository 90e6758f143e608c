/*
 * Builds an AgroalDataSourceSupport that holds a single "<default>" entry, for the postgresql kind
 * with driver class org.postgresql.Driver. Hands it to an AgroalRecorder and stores the resulting
 * supplier under "proxykey63" in the startup context. deploy names the step before calling
 * deploy_0. Nothing is read from the context, so this task has no ordering needs on other tasks
 * shown here.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class AgroalProcessor$generateDataSourceSupportBean1262883253 implements StartupTask {

    public AgroalProcessor$generateDataSourceSupportBean1262883253() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalProcessor.generateDataSourceSupportBean");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.agroal.runtime.AgroalRecorder recorder = new io.quarkus.agroal.runtime.AgroalRecorder();
        final java.util.HashMap entries = new java.util.HashMap();
        final java.util.Optional emptyOptional = java.util.Optional.empty();
        // The third argument is an empty Optional, and the name passed here matches the map key
        // used below.
        final io.quarkus.agroal.runtime.AgroalDataSourceSupport.Entry defaultEntry = new io.quarkus.agroal.runtime.AgroalDataSourceSupport.Entry("<default>", "postgresql", emptyOptional, "org.postgresql.Driver", true);
        // The map key and the entry's own name are the same string, so a lookup by "<default>"
        // returns this entry.
        entries.put("<default>", defaultEntry);
        final io.quarkus.agroal.runtime.AgroalDataSourceSupport dataSourceSupport = new io.quarkus.agroal.runtime.AgroalDataSourceSupport(false, true, entries);

        startupContext.putValue("proxykey63", recorder.dataSourceSupportSupplier(dataSourceSupport));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
