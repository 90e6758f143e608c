/*
 * Registers the runtime-initialized synthetic beans with ArC by turning values that earlier tasks
 * stored in the StartupContext into bean functions. The first half reads each source value and
 * stores recorder.createFunction(value) under a new key in the proxykey356 to proxykey370 range.
 * The second half builds a map from bean identifier strings to functions, reading back those new
 * keys plus three values that earlier tasks stored ready to use, and passes the map to
 * initRuntimeSupplierBeans. Every key read here must be filled before this task runs, so it has to
 * follow the executor, Vert.x, OpenTelemetry and exporter tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        ArcRecorder recorder = new ArcRecorder();
        // Source values come in two shapes, Supplier and RuntimeValue, and createFunction is
        // called on each as it is; the scheduled executor below is passed as a plain Object.
        Supplier rawArgs = (Supplier) startupContext.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");

        // Each function is stored in the context rather than in a local variable so that the
        // map-building half below can fetch it by key. Each write must therefore come before its
        // matching read.
        startupContext.putValue("proxykey356", recorder.createFunction(rawArgs));
        RuntimeValue httpBinderConfiguration = (RuntimeValue) startupContext.getValue("proxykey40");

        startupContext.putValue("proxykey357", recorder.createFunction(httpBinderConfiguration));
        Supplier executorService = (Supplier) startupContext.getValue("proxykey36");

        startupContext.putValue("proxykey358", recorder.createFunction(executorService));
        RuntimeValue dataSourceSupport = (RuntimeValue) startupContext.getValue("proxykey52");

        startupContext.putValue("proxykey359", recorder.createFunction(dataSourceSupport));
        Object scheduledExecutor = startupContext.getValue("proxykey56");

        startupContext.putValue("proxykey360", recorder.createFunction(scheduledExecutor));
        Supplier managedExecutor = (Supplier) startupContext.getValue("proxykey67");

        startupContext.putValue("proxykey364", recorder.createFunction(managedExecutor));
        Supplier vertx = (Supplier) startupContext.getValue("proxykey69");

        startupContext.putValue("proxykey365", recorder.createFunction(vertx));
        Supplier mainEventLoopGroup = (Supplier) startupContext.getValue("proxykey72");

        startupContext.putValue("proxykey366", recorder.createFunction(mainEventLoopGroup));
        Supplier bossEventLoopGroup = (Supplier) startupContext.getValue("proxykey71");

        startupContext.putValue("proxykey367", recorder.createFunction(bossEventLoopGroup));
        RuntimeValue router = (RuntimeValue) startupContext.getValue("proxykey79");

        startupContext.putValue("proxykey368", recorder.createFunction(router));
        RuntimeValue mutinyRouter = (RuntimeValue) startupContext.getValue("proxykey80");

        startupContext.putValue("proxykey369", recorder.createFunction(mutinyRouter));
        RuntimeValue dynamoDbClientBuilder = (RuntimeValue) startupContext.getValue("proxykey354");

        startupContext.putValue("proxykey370", recorder.createFunction(dynamoDbClientBuilder));
        // Each key names one synthetic bean. HashMap keeps only the last value per key, so if two
        // beans were given the same identifier, only the later function would remain.
        HashMap beanFunctions = new HashMap();
        Object httpBinderConfigurationFunction = startupContext.getValue("proxykey357");

        beanFunctions.put(
                "io_quarkus_micrometer_runtime_binder_HttpBinderConfiguration_ed52a13ec8122ca194e382508d73ec7220bb7732",
                httpBinderConfigurationFunction);
        Object mainEventLoopGroupFunction = startupContext.getValue("proxykey366");

        // The two EventLoopGroup entries differ only in their suffix. One is fed from the main
        // loop group (proxykey366) and the other from the boss group (proxykey367), so the suffix
        // is what tells them apart.
        beanFunctions.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", mainEventLoopGroupFunction);
        Object rawArgsFunction = startupContext.getValue("proxykey356");

        beanFunctions.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", rawArgsFunction);
        Object routerFunction = startupContext.getValue("proxykey368");

        beanFunctions.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", routerFunction);
        Object executorServiceFunction = startupContext.getValue("proxykey358");

        beanFunctions.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4", executorServiceFunction);
        // The data source, OpenTelemetry and batch span processor entries take values stored
        // directly by earlier tasks (proxykey87, proxykey38, proxykey75), with no createFunction
        // call here. All other entries use the functions made above.
        Object dataSourceFunction = startupContext.getValue("proxykey87");

        beanFunctions.put("io_agroal_api_AgroalDataSource_d57ffeb117c7359a64b62bfcd1f45b8878f49680", dataSourceFunction);
        Object openTelemetryFunction = startupContext.getValue("proxykey38");

        beanFunctions.put("io_opentelemetry_api_OpenTelemetry_4087e2c748253198bc7b05f31387f3f4492f0131", openTelemetryFunction);
        Object managedExecutorFunction = startupContext.getValue("proxykey364");

        beanFunctions.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", managedExecutorFunction);
        Object bossEventLoopGroupFunction = startupContext.getValue("proxykey367");

        beanFunctions.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", bossEventLoopGroupFunction);
        Object scheduledExecutorFunction = startupContext.getValue("proxykey360");

        beanFunctions.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", scheduledExecutorFunction);
        Object dynamoDbClientBuilderFunction = startupContext.getValue("proxykey370");

        beanFunctions.put(
                "software_amazon_awssdk_services_dynamodb_DynamoDbClientBuilder_cc25aebd38f1eec2070a0c4d0fe7684938fc6156",
                dynamoDbClientBuilderFunction);
        Object dataSourceSupportFunction = startupContext.getValue("proxykey359");

        beanFunctions.put("io_quarkus_datasource_runtime_DataSourceSupport_f2cd6de2f5ebdf7a97f46dda37f1938b9d43bde4", dataSourceSupportFunction);
        // The value under proxykey75 comes from the OTLP exporter task, and proxykey38 above comes
        // from the OpenTelemetry bean task, which ties this task's order to both of them.
        Object batchSpanProcessorFunction = startupContext.getValue("proxykey75");

        beanFunctions.put(
                "io_quarkus_opentelemetry_runtime_exporter_otlp_LateBoundBatchSpanProcessor_500816be1bbc973cab692d363c89fc1aa12a6718",
                batchSpanProcessorFunction);
        Object mutinyRouterFunction = startupContext.getValue("proxykey369");

        beanFunctions.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", mutinyRouterFunction);
        Object vertxFunction = startupContext.getValue("proxykey365");

        beanFunctions.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", vertxFunction);
        // This call is the only place the beans reach the container, so every put must happen
        // before it; the map is passed once and not revisited here.
        recorder.initRuntimeSupplierBeans(beanFunctions);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
