/*
 * Starts the application in-process in a fixed sequence. installConfig builds the runtime
 * SmallRyeConfig, installs it globally and fills the static roots of Config. runTasks then fills
 * one StartupContext with recorder results under string keys and deploys startup tasks in three
 * batches around those puts, reading proxykey54 and proxykey56 back only after the first two
 * batches have deployed. doStart keeps the context in startupContext and closes it if any step
 * throws; doStop closes it on a normal stop.
 */
package io.quarkus.runner;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

import io.quarkus.amazon.dynamodb.runtime.DynamodbBuildTimeConfig;
import io.quarkus.amazon.dynamodb.runtime.DynamodbConfig;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.arc.runtime.BeanContainerListener;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.deployment.steps.*;
import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterRuntimeConfig;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;
import io.quarkus.virtual.threads.VirtualThreadsRecorder;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.VertxOptions;
import io.vertx.ext.web.Router;

/**
 * The application that {@code io.quarkus.runtime.Quarkus.run} loads by name: installs the runtime config, then runs
 * the startup tasks on one {@link StartupContext}, each after the steps that put the keys it reads.
 */
public class ApplicationImpl extends Application {

    /**
     * Reported as the framework version in the line that printStartupTime logs; StartupTest
     * expects that line to start with 'Quarkus 3.10.0 on JVM started in'.
     */
    static final String QUARKUS_VERSION = "3.10.0";
    /**
     * Passed whole to printStartupTime as one comma-separated string; nothing here splits it.
     */
    static final String FEATURES = "agroal, amazon-dynamodb, cassandra-client, cdi, jdbc-postgresql, micrometer, "
            + "mongodb-client, opentelemetry, smallrye-context-propagation, smallrye-health, vertx";

    /**
     * Set by doStart before any task runs and kept, already closed, when the start fails; doStop
     * needs a prior doStart, or it throws NullPointerException.
     */
    StartupContext startupContext;
    /** What the start's own bean container listener was handed. */
    BeanContainer beanContainer;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        Timing.staticInitStarted(false);
        // Must come first: readConfig inside it fills the static roots that runTasks and getName
        // read.
        SmallRyeConfig config = installConfig();
        StartupContext context = new StartupContext();
        startupContext = context;
        context.setCommandLineArguments(args);
        try {
            runTasks(context, config.getConfigMapping(VertxConfiguration.class));
        } catch (Throwable t) {
            // Closing runs whatever shutdown work was registered before the failure; the same
            // Throwable is then rethrown, which is how a bad setting's message reaches the caller
            // of start. Rethrowing a Throwable compiles because the try block throws no checked
            // exceptions.
            context.close();
            throw t;
        }
        // Reached only when every task deployed; an unset application version is passed as null.
        Timing.printStartupTime(getName(), Config.ApplicationConfig.version.orElse(null), QUARKUS_VERSION, FEATURES,
                ConfigUtils.getProfiles(), false, false);
    }

    /**
     * The runtime and build-time mappings for datasource, DynamoDB and OpenTelemetry share a
     * prefix, so both read the same properties; the OTLP exporter mapping sits one level deeper
     * under quarkus.otel.
     */
    private static SmallRyeConfig installConfig() {
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withMapping(DataSourcesRuntimeConfig.class, "quarkus.datasource")
                .withMapping(DataSourcesBuildTimeConfig.class, "quarkus.datasource")
                .withMapping(DynamodbConfig.class, "quarkus.dynamodb")
                .withMapping(DynamodbBuildTimeConfig.class, "quarkus.dynamodb")
                .withMapping(OTelRuntimeConfig.class, "quarkus.otel")
                .withMapping(OTelBuildConfig.class, "quarkus.otel")
                .withMapping(OtlpExporterRuntimeConfig.class, "quarkus.otel.exporter.otlp")
                .withMapping(VertxConfiguration.class, "quarkus.vertx")
                .build();
        // Makes this config the one ConfigProvider.getConfig() returns; readConfig on the next
        // line and the bean factories' mapping lookups read it from there.
        QuarkusConfigFactory.setConfig(config);
        Config.readConfig();
        return config;
    }

    private void runTasks(StartupContext context, VertxConfiguration vertxConfig) {
        // The shutdown context that StartupContext keeps under this class name, handed to
        // configureVertx below.
        ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        // Logging is set up before any other recorder or task; StartupTest finds this value as the
        // second registered shutdown listener.
        context.putValue("proxykey83", initializeLogging());
        VertxCoreRecorder vertxRecorder = new VertxCoreRecorder();
        context.putValue("proxykey4", vertxRecorder.createThreadFactory(LaunchMode.NORMAL));
        context.putValue("proxykey45", vertxRecorder.executionContextHandler(false));
        context.putValue("proxykey6", vertxRecorder.detector());
        VertxEventBusConsumerRecorder eventBusRecorder = new VertxEventBusConsumerRecorder();
        context.putValue("proxykey43", eventBusRecorder.currentContextFactory());
        run(context, new BlockingOperationControlBuildStep$blockingOP558072755(),
                new DeprecatedRuntimePropertiesBuildStep$reportDeprecatedProperties2011807353(),
                new ThreadPoolSetup$createExecutor2117483448(), new MutinyProcessor$runtimeInit866247078());
        // Context propagation gets every ThreadContextProvider and ContextManagerExtension that
        // ServiceLoader finds, before the SmallRyeContextPropagationProcessor task deploys.
        new SmallRyeContextPropagationRecorder().configureStaticInit(load(ThreadContextProvider.class),
                load(ContextManagerExtension.class));
        run(context, new SmallRyeContextPropagationProcessor$build1909893707(),
                new InstrumentationProcessor$vertxTracingOptions876655727());

        // List.of rejects null, so this throws NullPointerException unless an earlier task put a
        // customizer under proxykey54.
        List<Consumer<VertxOptions>> customizers = List.of((Consumer<VertxOptions>) context.getValue("proxykey54"));
        // Built from the quarkus.vertx mapping, the thread-pool root, the shutdown context and the
        // worker executor under proxykey56; StartupTest gets the Vertx instance from this
        // supplier.
        Supplier<?> vertx = vertxRecorder.configureVertx(vertxConfig, Config.ThreadPoolConfig, LaunchMode.NORMAL, shutdown,
                customizers, (ExecutorService) context.getValue("proxykey56"));
        context.putValue("proxykey69", vertx);
        context.putValue("proxykey71", vertxRecorder.bossSupplier());
        context.putValue("proxykey72", vertxRecorder.mainSupplier());
        context.putValue("proxykey339", eventBusRecorder.forceStart((Supplier) vertx));
        VertxHttpRecorder httpRecorder = new VertxHttpRecorder(null, null, null, null);
        // One RuntimeValue serves both keys: it goes under proxykey79 and is also the input of
        // createMutinyRouter.
        RuntimeValue<Router> router = httpRecorder.initializeRouter((Supplier) vertx);
        context.putValue("proxykey79", router);
        context.putValue("proxykey80", httpRecorder.createMutinyRouter(router));
        // StartupTest expects this handler as the third registered shutdown listener, right after
        // the logging value.
        context.putValue("proxykey387", httpRecorder.createGracefulShutdownHandler());
        context.putValue("proxykey36", new VirtualThreadsRecorder().getCurrentSupplier());
        // When a task hands the bean container to the listener under this key, the lambda keeps it
        // in beanContainer; StartupTest checks it is the object under proxykey376.
        context.putValue("proxykey337", (BeanContainerListener) container -> beanContainer = container);

        // Deployed in argument order: ArcProcessor$initializeContainer precedes
        // ArcProcessor$notifyBeanContainerListeners, and ShutdownListenerBuildStep$setupShutdown
        // comes last.
        run(context, new MongoClientProcessor$generateClientBeans405385475(),
                new OtlpExporterProcessor$createBatchSpanProcessor674161736(),
                new AgroalProcessor$generateDataSourceSupportBean1262883253(),
                new MongoClientProcessor$setupMetrics1473648737(), new MongoClientProcessor$build872006160(),
                new SyntheticBeansProcessor$initStatic1190120725(), new ArcProcessor$initializeContainer1770303700(),
                new ArcProcessor$notifyBeanContainerListeners1304312071(),
                new TracerProcessor$staticInitSetup2064932968(), new MicrometerProcessor$createRootRegistry503598279(),
                new HttpBinderProcessor$enableHttpBinders493870921(),
                new DataSourcesExcludedFromHealthChecksProcessor$produceBean807665441(),
                new AgroalProcessor$generateDataSourceBeans109901991(),
                new OpenTelemetryProcessor$createOpenTelemetry193862828(),
                new OpenTelemetryProcessor$openTelemetryBean1968178393(),
                new DynamodbProcessor$setupApacheSyncTransport277191447(),
                new DynamodbProcessor$setupNettyAsyncTransport1177481342(),
                new DynamodbProcessor$createClientBuilders1648105432(),
                new SyntheticBeansProcessor$initRuntime975230615(), new OpenTelemetryProcessor$setupVertx126580776(),
                new CassandraClientProcessor$cassandraClient1782390988(),
                new ShutdownListenerBuildStep$setupShutdown1533204416());
    }

    /**
     * Each config object starts empty and ConfigInstantiator fills it from the installed config;
     * the recorder's remaining arguments are empty maps, lists and an empty Optional.
     */
    private static Object initializeLogging() {
        LogConfig config = new LogConfig();
        ConfigInstantiator.handleObject(config);
        LogBuildTimeConfig buildConfig = new LogBuildTimeConfig();
        ConfigInstantiator.handleObject(buildConfig);
        ConsoleRuntimeConfig consoleConfig = new ConsoleRuntimeConfig();
        ConfigInstantiator.handleObject(consoleConfig);
        return new LoggingSetupRecorder(new RuntimeValue<>(consoleConfig)).initializeLogging(config, buildConfig,
                DiscoveredLogComponents.ofEmpty(), Collections.emptyMap(), false, null, List.of(), List.of(), List.of(),
                List.of(), List.of(), new RuntimeValue<>(Optional.empty()), LaunchMode.NORMAL, false);
    }

    /**
     * Deploys each task once, in argument order, on one shared context; a throwing task ends the
     * loop and its Throwable reaches doStart's catch.
     */
    private static void run(StartupContext context, StartupTask... tasks) {
        for (StartupTask task : tasks) {
            task.deploy(context);
        }
    }

    /**
     * ServiceLoader.load(Class) searches the thread's context class loader; every provider found
     * is instantiated at once, and none found gives an empty unmodifiable list.
     */
    private static <T> List<T> load(Class<T> type) {
        return ServiceLoader.load(type).stream().map(ServiceLoader.Provider::get).toList();
    }

    @Override
    protected void doStop() {
        // Runs the shutdown work registered during start; StartupTest afterwards sees the worker
        // executor shut down, the CQL session closed and the container stopped.
        startupContext.close();
    }

    @Override
    public String getName() {
        // Needs Config.readConfig to have run; an unset name gives null.
        return Config.ApplicationConfig.name.orElse(null);
    }
}
