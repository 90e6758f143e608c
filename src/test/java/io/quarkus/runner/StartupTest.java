/*
 * Starts one ApplicationImpl once for all tests, after setting system properties that override
 * config, pointing the OTLP traces endpoint at a local HttpServer that records each request, and
 * attaching a handler that collects io.quarkus log messages. Most tests read values from the
 * started StartupContext by key and compare them with the settings. OrderAnnotation runs the test
 * ordered 1 first and unannotated tests at the default order Integer.MAX_VALUE / 2. The stop test
 * and then the two failing-start tests run last, since stopping closes the context the others
 * read.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.microprofile.context.spi.ContextManagerProvider;
import org.jboss.threads.EnhancedQueueExecutor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.datastax.oss.quarkus.runtime.api.session.QuarkusCqlSession;
import com.sun.net.httpserver.HttpServer;

import io.micrometer.core.instrument.Metrics;
import io.opentelemetry.api.OpenTelemetry;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.semconv.ResourceAttributes;
import io.quarkus.agroal.runtime.AgroalDataSourceSupport;
import io.quarkus.arc.Arc;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.datasource.runtime.DataSourceSupport;
import io.quarkus.micrometer.runtime.binder.HttpBinderConfiguration;
import io.quarkus.mongodb.runtime.MongoClientSupport;
import io.quarkus.opentelemetry.runtime.tracing.DelayedAttributes;
import io.quarkus.opentelemetry.runtime.tracing.TracerRecorder;
import io.quarkus.opentelemetry.runtime.tracing.intrumentation.InstrumentationRecorder;
import io.quarkus.runtime.BlockingOperationControl;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;
import io.smallrye.context.SmallRyeContextManager;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.mutiny.infrastructure.Infrastructure;
import io.vertx.core.Vertx;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.DynamoDbClientBuilder;

/**
 * One test a job, through the application started in-process as {@code Quarkus.run} starts it; then the start's
 * checks of invalid settings. Needs the Cassandra server of stubs/cassandra on localhost:9042.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartupTest {

    /**
     * Each setting is checked by a test: max-threads by the worker executor size, the deprecated
     * ignore-patterns by the single warning and the binder patterns, health-exclude by the
     * excluded data source names, and the other Mongo client by the map keys.
     */
    static final Map<String, String> SETTINGS = Map.of(
            "quarkus.thread-pool.max-threads", "7",
            "quarkus.micrometer.binder.vertx.ignore-patterns", "/health.*",
            "quarkus.datasource.health-exclude", "true",
            "quarkus.mongodb.other.connection-string", "mongodb://localhost:27018",
            "quarkus.otel.exporter.otlp.traces.protocol", "http/protobuf");

    /**
     * CopyOnWriteArrayList lets tests stream the list while logging threads still append.
     */
    static final List<String> logged = new CopyOnWriteArrayList<>();
    /**
     * A blocking queue lets the span test wait with a timeout for the exporter's request.
     */
    static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    static HttpServer receiver;
    static ApplicationImpl application;
    static StartupContext context;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port, read back when the endpoint property is set.
        receiver = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        receiver.createContext("/", exchange -> {
            // ISO-8859-1 maps each byte to one char, so the binary protobuf body can be searched
            // for plain ASCII strings.
            received.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
        SETTINGS.forEach(System::setProperty);
        System.setProperty("quarkus.otel.exporter.otlp.traces.endpoint",
                "http://localhost:" + receiver.getAddress().getPort());
        Logger.getLogger("io.quarkus").addHandler(new Handler() {
            public void publish(LogRecord record) {
                // Only {0} is turned into %s, so a message 'x {0}' with parameter y logs as 'x y';
                // a message with no parameters passes through unchanged.
                logged.add(String.format(record.getMessage().replace("{0}", "%s"), record.getParameters()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        application = new ApplicationImpl();
        // start calls doStart, so on return every task has deployed and the started line has been
        // logged.
        application.start(new String[0]);
        context = application.startupContext;
    }

    @AfterAll
    static void stop() {
        // Only properties are cleared; the application itself is stopped by the stop test.
        SETTINGS.keySet().forEach(System::clearProperty);
        System.clearProperty("quarkus.otel.exporter.otlp.traces.endpoint");
        receiver.stop(0);
    }

    static Object value(String key) {
        return context.getValue(key);
    }

    @Test
    @Order(1)
    void startLogsTheStartedLine() {
        assertTrue(application.isStarted());
        assertTrue(logged.stream().anyMatch(line -> line.startsWith("Quarkus 3.10.0 on JVM started in")), logged::toString);
    }

    @Test
    void workerExecutorFollowsThreadPoolSettings() {
        EnhancedQueueExecutor executor = (EnhancedQueueExecutor) value("proxykey56");
        // 7 comes from quarkus.thread-pool.max-threads in SETTINGS.
        assertEquals(7, executor.getMaximumPoolSize());
        assertEquals(1, executor.getCorePoolSize());
    }

    @Test
    void mutinyRunsOnTheWorkerExecutor() {
        assertSame(value("proxykey56"), Infrastructure.getDefaultExecutor());
    }

    @Test
    void contextPropagationRunsOnTheWorkerExecutor() {
        SmallRyeContextManager manager = (SmallRyeContextManager) ContextManagerProvider.instance().getContextManager();
        assertSame(value("proxykey56"), manager.getDefaultExecutorService());
        assertInstanceOf(SmallRyeManagedExecutor.class, ((Supplier<?>) value("proxykey67")).get());
    }

    @Test
    void blockingIsRefusedOnTheEventLoopOnly() throws Exception {
        Vertx vertx = (Vertx) ((Supplier<?>) value("proxykey69")).get();
        CompletableFuture<Boolean> onEventLoop = new CompletableFuture<>();
        vertx.runOnContext(nothing -> onEventLoop.complete(BlockingOperationControl.isBlockingAllowed()));
        // On a Vert.x context thread blocking is refused, while the test thread itself may block.
        assertFalse(onEventLoop.get(10, TimeUnit.SECONDS));
        assertTrue(BlockingOperationControl.isBlockingAllowed());
    }

    @Test
    void onlyTheSetDeprecatedPropertyWarns() {
        List<String> warnings = logged.stream().filter(line -> line.contains("config property is deprecated")).toList();
        // Exactly one warning, for the one deprecated property that SETTINGS sets.
        assertEquals(List.of("The 'quarkus.micrometer.binder.vertx.ignore-patterns' config property is deprecated "
                + "and should not be used anymore"), warnings);
    }

    @Test
    void beanContainerRunsAndTheListenerGotIt() {
        assertTrue(Arc.container().isRunning());
        assertNotNull(application.beanContainer);
        assertSame(value("proxykey376"), application.beanContainer);
    }

    @Test
    void syntheticBeanFunctionsGiveTheValuesUnderTheirKeys() {
        Map<String, Function<?, ?>> functions = (Map) ArcRecorder.syntheticBeanProviders;
        // 17 functions are registered in all; called with null, each of the three picked here
        // returns the value stored under the matching context key or of the expected type.
        assertEquals(17, functions.size());
        assertSame(value("proxykey56"), functions
                .get("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51").apply(null));
        assertSame(((RuntimeValue<?>) value("proxykey354")).getValue(), functions
                .get("software_amazon_awssdk_services_dynamodb_DynamoDbClientBuilder_cc25aebd38f1eec2070a0c4d0fe7684938fc6156")
                .apply(null));
        assertInstanceOf(MongoClientSupport.class, functions
                .get("io_quarkus_mongodb_runtime_MongoClientSupport_fd4cc49417d49533edf4c6356ca483265120af22").apply(null));
    }

    @Test
    void dataSourceSupportHoldsTheDefaultEntryAndSettings() {
        AgroalDataSourceSupport.Entry entry = ((Supplier<AgroalDataSourceSupport>) value("proxykey63")).get().entries
                .get("<default>");
        assertEquals("postgresql", entry.resolvedDbKind);
        assertEquals("org.postgresql.Driver", entry.resolvedDriverClass);
        DataSourceSupport support = ((RuntimeValue<DataSourceSupport>) value("proxykey52")).getValue();
        // health-exclude=true puts the default data source among the excluded names while leaving
        // it active.
        assertEquals(Set.of("<default>"), support.getInactiveOrHealthCheckExcludedNames());
        assertEquals(Set.of(), support.getInactiveNames());
    }

    @Test
    void mongoClientSupportHasThePoolListenerAndConfiguredClients() {
        MongoClientSupport support = ((Supplier<MongoClientSupport>) value("proxykey85")).get();
        assertTrue(support.getConnectionPoolListeners().get(0).getClass().getName().startsWith("io.micrometer."));
        // The default client's connection string and the other client's health database are not in
        // SETTINGS, so they come from other config sources or declared defaults.
        assertEquals("mongodb://localhost:27017",
                Config.MongodbConfig.defaultMongoClientConfig.connectionString.orElseThrow());
        // Only other becomes a key, so the default client's properties were kept out of the map.
        assertEquals(Set.of("other"), Config.MongodbConfig.mongoClientConfigs.keySet());
        assertEquals("admin", Config.MongodbConfig.mongoClientConfigs.get("other").healthDatabase);
    }

    @Test
    void cassandraSessionAnswers() throws Exception {
        QuarkusCqlSession session = cassandraSession();
        // Needs the live Cassandra server; any non-empty release version passes.
        assertFalse(session.execute("SELECT release_version FROM system.local").one().getString(0).isEmpty());
    }

    static QuarkusCqlSession cassandraSession() throws Exception {
        // Waits up to 60 seconds for the session stage to complete.
        return ((RuntimeValue<CompletionStage<QuarkusCqlSession>>) value("proxykey385")).getValue()
                .toCompletableFuture().get(60, TimeUnit.SECONDS);
    }

    @Test
    void dynamoDbBuilderHasTheConfiguredClientSettings() {
        DynamoDbClientBuilder builder = ((RuntimeValue<DynamoDbClientBuilder>) value("proxykey354")).getValue();
        // try-with-resources closes the built client; the builder itself stays in the context.
        try (DynamoDbClient client = builder.build()) {
            assertEquals("us-east-1", client.serviceClientConfiguration().region().id());
            assertEquals(URI.create("http://localhost:8000"),
                    client.serviceClientConfiguration().endpointOverride().orElseThrow());
            assertEquals("local", client.serviceClientConfiguration().credentialsProvider().resolveIdentity().join()
                    .accessKeyId());
        }
    }

    @Test
    void metricsUseTheRootRegistryAndHttpBinderSettings() {
        assertSame(Metrics.globalRegistry, ((RuntimeValue<?>) value("proxykey383")).getValue());
        HttpBinderConfiguration binder = ((RuntimeValue<HttpBinderConfiguration>) value("proxykey40")).getValue();
        assertTrue(binder.isServerEnabled());
        // The configured pattern comes first, followed by /q/.*.
        assertEquals(List.of("/health.*", "/q/.*"),
                binder.getServerIgnorePatterns().stream().map(Object::toString).toList());
    }

    @Test
    void spansReachTheOtlpEndpointWithTheRecordedResource() throws Exception {
        assertNotNull(InstrumentationRecorder.FACTORY.getVertxTracerDelegator().getDelegate());
        assertTrue(TracerRecorder.dropNonApplicationUriTargets.contains("/q/health"));
        OpenTelemetry openTelemetry = Arc.container().instance(OpenTelemetry.class).get();
        openTelemetry.getTracer("test").spanBuilder("job").startSpan().end();
        ((OpenTelemetrySdk) openTelemetry).getSdkTracerProvider().forceFlush().join(10, TimeUnit.SECONDS);
        String request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The recorded string is the request path, a space, then the decoded body.
        assertTrue(request.startsWith("/v1/traces "), request);
        DelayedAttributes attributes = Arc.container().instance(DelayedAttributes.class).get();
        assertEquals("3.10.0", attributes.get(ResourceAttributes.WEBENGINE_VERSION));
        // The service name and version read from DelayedAttributes, plus the Quarkus name and
        // version, must all appear in the exported body.
        for (String recorded : List.of(attributes.get(ResourceAttributes.SERVICE_NAME),
                attributes.get(ResourceAttributes.SERVICE_VERSION), "Quarkus", "3.10.0")) {
            assertTrue(request.contains(recorded), recorded);
        }
    }

    @Test
    @Order(Integer.MAX_VALUE - 2)
    void stopRunsShutdownListenersInOrderAndTheShutdownTasks() throws Exception {
        // Fetched before stop so that its closing can be checked afterwards.
        QuarkusCqlSession session = cassandraSession();
        // A private static field, read with a null target.
        List<?> listeners = (List<?>) field(Class.forName("io.quarkus.runtime.shutdown.ShutdownRecorder"), null,
                "shutdownListeners");
        assertInstanceOf(ShutdownReadinessListener.class, listeners.get(0));
        // Listeners 1 and 2 are the logging value and the graceful shutdown handler, in
        // registration order.
        assertEquals(List.of(value("proxykey83"), value("proxykey387")), listeners.subList(1, 3));
        application.stop();
        // The graceful shutdown handler's private running flag turns false once stop has run the
        // listeners.
        assertFalse((Boolean) field(listeners.get(2).getClass(), listeners.get(2), "running"));
        assertTrue(((EnhancedQueueExecutor) value("proxykey56")).isShutdown());
        assertTrue(session.isClosed());
        // Passes whether the container is gone entirely or merely stopped.
        assertFalse(Arc.container() != null && Arc.container().isRunning());
    }

    static Object field(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        var field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void invalidMongoConnectionStringStopsTheStart() {
        assertStartFails("quarkus.mongodb.connection-string", "localhost:27017",
                "The connection string is invalid. Connection strings must start with either 'mongodb://' or 'mongodb+srv://");
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void invalidOtlpEndpointStopsTheStart() {
        assertStartFails("quarkus.otel.exporter.otlp.traces.endpoint", "localhost:4317",
                "Invalid endpoint, must start with http:// or https://: localhost:4317");
    }

    static void assertStartFails(String property, String value, String message) {
        System.setProperty(property, value);
        try {
            // A fresh application starts with the bad value; doStart rethrows the original
            // failure, so its message can be compared exactly.
            Throwable failure = assertThrows(Throwable.class, () -> new ApplicationImpl().start(new String[0]));
            assertEquals(message, failure.getMessage());
        } finally {
            // Cleared even when the assertion fails, so the next failing-start test sees only its
            // own bad setting.
            System.clearProperty(property);
        }
    }
}
