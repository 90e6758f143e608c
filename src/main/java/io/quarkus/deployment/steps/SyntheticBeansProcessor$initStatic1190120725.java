/*
 * Registers the static-init synthetic beans for Agroal data source support and MongoDB client
 * support. Each source Supplier is read from the StartupContext, wrapped by createFunction and
 * stored under a new key. The functions are then read back into a map from bean identifier to
 * function, which is passed to initStaticSupplierBeans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        ArcRecorder recorder = new ArcRecorder();
        Supplier agroalDataSourceSupport = (Supplier) startupContext.getValue("proxykey63");

        startupContext.putValue("proxykey362", recorder.createFunction(agroalDataSourceSupport));
        Supplier mongoClientSupport = (Supplier) startupContext.getValue("proxykey85");

        startupContext.putValue("proxykey363", recorder.createFunction(mongoClientSupport));
        // The map entries are read back from proxykey362 and proxykey363, which are written just
        // above, so those two writes must stay before these reads. The order of insertion into the
        // HashMap does not matter.
        HashMap beanFunctions = new HashMap();
        Object mongoClientSupportFunction = startupContext.getValue("proxykey363");

        beanFunctions.put("io_quarkus_mongodb_runtime_MongoClientSupport_fd4cc49417d49533edf4c6356ca483265120af22", mongoClientSupportFunction);
        Object agroalDataSourceSupportFunction = startupContext.getValue("proxykey362");

        beanFunctions.put("io_quarkus_agroal_runtime_AgroalDataSourceSupport_347068e313f91775d62fdb7a08244b466149d415", agroalDataSourceSupportFunction);
        recorder.initStaticSupplierBeans(beanFunctions);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
