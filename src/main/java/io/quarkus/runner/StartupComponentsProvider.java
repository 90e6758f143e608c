/*
 * Hands the bean container a fixed list of singleton beans, each a SingletonBean pairing a bean
 * class, a factory function and its bean types. Most factories build objects directly from config
 * roots and mappings. The OpenTelemetry and LateBoundBatchSpanProcessor factories instead apply
 * functions that a startup task leaves in ArcRecorder.syntheticBeanProviders, so those beans can
 * be created only after that task deployed. Factories reach other beans through Arc.container(),
 * so one bean's creation can trigger another's, and the container's singleton context keeps each
 * result.
 */
package io.quarkus.runner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.util.TypeLiteral;
import jakarta.inject.Named;
import jakarta.inject.Singleton;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.health.Readiness;

import com.datastax.oss.quarkus.runtime.internal.quarkus.CassandraClientProducer;
import com.datastax.oss.quarkus.runtime.internal.quarkus.CassandraClientRecorder;

import io.opentelemetry.api.OpenTelemetry;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.sdk.trace.SpanProcessor;
import io.opentelemetry.sdk.trace.export.SpanExporter;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl.TypeAndQualifiers;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.ResourceCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.SamplerCustomizer;
import io.quarkus.opentelemetry.runtime.AutoConfiguredOpenTelemetrySdkBuilderCustomizer.TracerProviderCustomizer;
import io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.exporter.otlp.LateBoundBatchSpanProcessor;
import io.quarkus.opentelemetry.runtime.tracing.DelayedAttributes;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.smallrye.config.SmallRyeConfig;

/**
 * Stands in for the bean registrations that the Quarkus build generates: it holds only the beans that the startup
 * looks up in the container, each a singleton, and the qualifiers that the runtime selects with.
 */
public class StartupComponentsProvider implements ComponentsProvider {

    /**
     * Looked up verbatim in ArcRecorder.syntheticBeanProviders, so it must equal the id the
     * registering task used; the same holds for the next constant.
     */
    static final String OPEN_TELEMETRY_ID = "io_opentelemetry_api_OpenTelemetry_4087e2c748253198bc7b05f31387f3f4492f0131";
    static final String BATCH_SPAN_PROCESSOR_ID = "io_quarkus_opentelemetry_runtime_exporter_otlp_LateBoundBatchSpanProcessor_500816be1bbc973cab692d363c89fc1aa12a6718";

    private static final Set<String> QUALIFIERS = Set.of(Default.class.getName(), Any.class.getName(),
            Named.class.getName(), Initialized.class.getName(), BeforeDestroyed.class.getName(),
            Destroyed.class.getName(), Readiness.class.getName());

    @Override
    public Components getComponents() {
        // The three customizer beans share the AutoConfiguredOpenTelemetrySdkBuilderCustomizer
        // type, which is what the OpenTelemetry bean's Instance selects. TracerProviderCustomizer
        // pulls in the LateBoundBatchSpanProcessor bean. The session-stage bean gets its producer
        // by looking up CassandraClientProducer, which only the first of the two registrations has
        // as a type. Lookups match the type sets, so DelayedAttributes is also found as
        // Attributes.
        List<InjectableBean<?>> beans = List.of(
                new SingletonBean<>(DelayedAttributes.class, context -> new DelayedAttributes(), DelayedAttributes.class,
                        Attributes.class),
                new SingletonBean<>(OpenTelemetry.class, context -> synthetic(OPEN_TELEMETRY_ID, context,
                        new TypeLiteral<Instance<AutoConfiguredOpenTelemetrySdkBuilderCustomizer>>() {
                        }.getType(), AutoConfiguredOpenTelemetrySdkBuilderCustomizer.class), OpenTelemetry.class),
                new SingletonBean<>(LateBoundBatchSpanProcessor.class, context -> synthetic(BATCH_SPAN_PROCESSOR_ID,
                        context, new TypeLiteral<Instance<SpanExporter>>() {
                        }.getType(), SpanExporter.class), LateBoundBatchSpanProcessor.class, SpanProcessor.class),
                new SingletonBean<>(ResourceCustomizer.class,
                        context -> new ResourceCustomizer(Config.ApplicationConfig, mapping(OTelBuildConfig.class),
                                mapping(OTelRuntimeConfig.class),
                                Arc.container().select(DelayedAttributes.class, Any.Literal.INSTANCE), List.of()),
                        ResourceCustomizer.class, AutoConfiguredOpenTelemetrySdkBuilderCustomizer.class),
                new SingletonBean<>(SamplerCustomizer.class,
                        context -> new SamplerCustomizer(mapping(OTelBuildConfig.class), mapping(OTelRuntimeConfig.class),
                                List.of()),
                        SamplerCustomizer.class, AutoConfiguredOpenTelemetrySdkBuilderCustomizer.class),
                new SingletonBean<>(TracerProviderCustomizer.class,
                        context -> new TracerProviderCustomizer(mapping(OTelBuildConfig.class), List.of(),
                                List.of(Arc.container().instance(LateBoundBatchSpanProcessor.class).get())),
                        TracerProviderCustomizer.class, AutoConfiguredOpenTelemetrySdkBuilderCustomizer.class),
                new SingletonBean<>(CassandraClientProducer.class, context -> new CassandraClientProducer(),
                        CassandraClientProducer.class),
                new SingletonBean<>(CassandraClientProducer.class,
                        context -> Arc.container().instance(CassandraClientProducer.class).get()
                                .produceQuarkusCqlSessionStage(Config.CassandraClientConfig,
                                        new VertxCoreRecorder().mainSupplier().get()),
                        CassandraClientRecorder.SESSION_STAGE.getType()));
        // Only the bean list and the qualifier names carry content; every other part of Components
        // is empty.
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), List::of, Map.of(), QUALIFIERS, Map.of());
    }

    /**
     * Reads the global config at call time, so the mapping must be registered in the installed
     * config, as installConfig does for both OTel classes.
     */
    private static <T> T mapping(Class<T> type) {
        return ConfigProvider.getConfig().unwrap(SmallRyeConfig.class).getConfigMapping(type);
    }

    /**
     * Applies the function that a startup task registered under the bean's id, with the one {@code Instance} it asks
     * for.
     */
    private static Object synthetic(String id, CreationalContext<Object> context, Type instanceType, Class<?> selected) {
        // The single reference the function can ask for is an Instance of instanceType with the
        // @Default qualifier, answered by a container selection of the selected class; no
        // parameters are passed.
        Map<TypeAndQualifiers, Object> references = Map.of(
                new TypeAndQualifiers(instanceType, new Annotation[] { Default.Literal.INSTANCE }),
                Arc.container().select(selected));
        // With nothing registered under id, get returns null and this throws NullPointerException.
        return ArcRecorder.syntheticBeanProviders.get(id)
                .apply(new SyntheticCreationalContextImpl<>(context, Map.of(), references));
    }

    static final class SingletonBean<T> implements InjectableBean<T> {

        private final Class<?> beanClass;
        private final Function<CreationalContext<Object>, Object> factory;
        private final Set<Type> types;

        /**
         * Object is appended to the given types, so DelayedAttributes gets {DelayedAttributes,
         * Attributes, Object}; Set.copyOf drops duplicates and returns an unmodifiable set.
         */
        SingletonBean(Class<?> beanClass, Function<CreationalContext<Object>, Object> factory, Type... types) {
            this.beanClass = beanClass;
            this.factory = factory;
            List<Type> all = new ArrayList<>(List.of(types));
            all.add(Object.class);
            this.types = Set.copyOf(all);
        }

        @Override
        public String getIdentifier() {
            // The type set's hash is the sum of its elements' identity-based Class hashes, so the
            // id can change between runs. The two CassandraClientProducer registrations get
            // distinct ids as long as their type sets hash differently.
            return beanClass.getName() + types.hashCode();
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return Singleton.class;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T create(CreationalContext<T> creationalContext) {
            // The double cast widens the context to the factory's parameter type; the result is
            // cast to T unchecked, so a mismatched factory fails only where the caller uses the
            // value.
            return (T) factory.apply((CreationalContext<Object>) (CreationalContext<?>) creationalContext);
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            // The singleton context returns the cached instance or calls create once and caches
            // the result, so each factory runs at most once per container.
            return Arc.container().getActiveContext(Singleton.class).get(this, creationalContext);
        }
    }
}
