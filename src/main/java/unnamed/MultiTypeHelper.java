/*
 * Implements many callback interfaces, and the kind given to the constructor picks the branch
 * taken in provideExecutor and readJson. The preset constants are the instances callers use. Other
 * interface methods ignore kind and are empty, return fixed values or throw
 * UnsupportedOperationException. Static helpers build a preference store, turn bundles into bytes,
 * open GET connections and map codes to values. createDecoder and isSupportedMime choose metadata
 * decoders by MIME type.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MultiTypeHelper implements InstanceProvider, LogStore, Continuation, ComponentCreator, SuccessContinuation, ValueParser, ExtractorSink, MetadataDecoderSource  {

    /**
     * Read only by provideExecutor and readJson. Every other member behaves the same for all
     * kinds.
     */
    public final int kind;
    public MultiTypeHelper(int prmInt) { this.kind=prmInt; }
    public static final MultiTypeHelper COLOR_PARSER=new MultiTypeHelper(1);
    public static final MultiTypeHelper KIND_2=new MultiTypeHelper(2);
    public static final MultiTypeHelper EXECUTOR_PROVIDER_3=new MultiTypeHelper(3);
    public static final MultiTypeHelper EXECUTOR_PROVIDER_4=new MultiTypeHelper(4);
    public static final MultiTypeHelper KIND_5=new MultiTypeHelper(5);
    public static final MultiTypeHelper FLOAT_ROUNDER=new MultiTypeHelper(6);
    public static final MultiTypeHelper KIND_7=new MultiTypeHelper(7);
    public static final MultiTypeHelper KIND_8=new MultiTypeHelper(8);
    public static final MultiTypeHelper KIND_10=new MultiTypeHelper(10);
    public static final MultiTypeHelper KIND_11=new MultiTypeHelper(11);
    public static final MultiTypeHelper KIND_12=new MultiTypeHelper(12);

    public static PreferenceStore createPipeline(CallableHolder callableHolder, FileFactory fileFactory) {
        EmptyItems emptyItems = EmptyItems.INSTANCE;
        TaskDispatcher dispatcher = DispatcherHolder.background;
        // getClass() fails fast with a NullPointerException if the background dispatcher is unset.
        dispatcher.getClass();
        ScopeHandle scope = EdgeToEdgeHelper.createScope(MetadataDecoderBase.combine(dispatcher, new JobElement()));
        FileProducer action = new FileProducer(fileFactory,  0);
        PreferencesCodec codec = PreferencesCodec.INSTANCE;
        MigrationInitializer initializer = new MigrationInitializer(emptyItems,null, 0);
        StorageBackend pipeline = new StorageBackend(codec, action);
        // The core combines codec-backed storage, one migration step, the caller's callableHolder
        // and a scope on the background dispatcher with a new JobElement. That store is then
        // wrapped in a second PreferenceStore.
        PreferenceStore store = new PreferenceStore(new DataStoreCore(pipeline, EdgeToEdgeHelper.listOf(initializer), callableHolder, scope));
        return new PreferenceStore(store);
    }

    public static byte[] marshallBundles(ItemList items, long j) {
        Log2 log2 = new Log2(28);
        ArrayList arrayList = new ArrayList(items.size());
        int i=0;
        int i2=items.size();
        while (i<i2){
            Object item = items.get(i);
            i++;
            // Log2 in mode 28 converts each item, and a result that is not a Bundle throws
            // ClassCastException. An empty list still gives an empty list under "c".
            Bundle converted = (Bundle) log2.apply(item);
            arrayList.add(converted);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arrayList);
        bundle.putLong("d", j);
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        byte[] marshall = obtain.marshall();
        // marshall has already copied the bytes into a new array, so recycling the parcel
        // afterwards leaves the returned array intact.
        obtain.recycle();
        return marshall;
    }

    public static ConnectionResponse openGetConnection(String str) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        httpURLConnection.setRequestMethod("GET");
        // A malformed URL or a failed connect propagates as IOException; the connected
        // HttpURLConnection goes to ConnectionResponse in mode 1.
        httpURLConnection.connect();
        return new ConnectionResponse(httpURLConnection, 1);
    }

    // Maps an encoding code to a bitrate value.
    public static int mapBitrate(int i) {
        // Codes 5 to 12 resolve in this switch and the rest in the nested one. For example, 14
        // gives 3062500, and 6 and 18 both give 768000.
        switch (i) {
            case 5:
                return 80000;
            case 6:
                return 768000;
            case 7:
                return 192000;
            case 8:
                return 2250000;
            case 9:
                return 40000;
            case 10:
                return 100000;
            case 11:
                return 16000;
            case 12:
                return 7000;
            default:
                switch (i) {
                    case 14:
                        return 3062500;
                    case 15:
                        return 8000;
                    case 16:
                        return 256000;
                    case 17:
                        return 336000;
                    case 18:
                        return 768000;
                    case 20:
                        return 63750;
                    case 30:
                        return 2250000;
                    default:
                        // Unlisted codes such as 0, 13 or 19 land here; 0 is returned only if
                        // InsetsListener.fail() returns.
                        InsetsListener.fail();
                        return 0;
                }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void onEvent(long j, String str) {
    }

    public MetadataDecoderBase createDecoder(TrackFormat format) {
        String str = format.sampleMimeType;
        if (str != null) {
            switch (str) {
                case "application/vnd.dvb.ait":
                    return new TaggedMetadataDecoder(0);
                case "application/x-icy":
                    return new IcyMetadataDecoder();
                case "application/id3":
                    return new Id3MetadataDecoder(null);
                case "application/x-emsg":
                    return new TaggedMetadataDecoder(1);
                case "application/x-scte35":
                    return new Scte35Decoder();
            }
        }
        // A null MIME type reaches this line as well as an unlisted one, and the caller receives
        // null.
        Log2.logWarning(TextUtil.concat("Attempted to create decoder for unsupported MIME type: ", str));
        return null;
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor, so every caller gets its own worker
        // thread.
        return new ExecutorWrapper(Executors.newSingleThreadExecutor(), 1);
    }

    public boolean isSupportedMime(TrackFormat format) {
        String str = format.sampleMimeType;
        // Accepts the same five MIME types that createDecoder handles, so true means createDecoder
        // returns a decoder. The two lists must change together.
        return "application/id3".equals(str) || "application/x-emsg".equals(str) || "application/x-scte35".equals(str) || "application/x-icy".equals(str) || "application/vnd.dvb.ait".equals(str);
    }

    @Override
    public Object provideExecutor(ComponentLookup container) {
        // Kind 3 resolves the primary-qualified executor, kind 4 the secondary one and any other
        // kind the fallback. getClass() turns a null result into a NullPointerException before
        // wrapping.
        switch (this.kind){
            case 3: {
                Executor executor = (Executor) container.resolve(new QualifiedKey(PrimaryExecutorQualifier.class, Executor.class));
                executor.getClass();
                return new ExecutorAdapter(executor); }
            case 4: {
                Executor executor = (Executor) container.resolve(new QualifiedKey(SecondaryExecutorQualifier.class, Executor.class));
                executor.getClass();
                return new ExecutorAdapter(executor); }
            default: {
                Executor executor = (Executor) container.resolve(new QualifiedKey(FallbackExecutorQualifier.class, Executor.class));
                executor.getClass();
                return new ExecutorAdapter(executor); }
        }

    }

    @Override
    public Object readJson(JsonTokenReader reader, float f) throws JsonReadException {
        switch (this.kind){
            case 1: {
            // Square brackets around the components are optional; without them the numbers are
            // read from the current position.
            boolean z = reader.peek() == JsonTokenType.BEGIN_ARRAY;
            if (z) {
                reader.beginArray();
            }
            double A = reader.nextDouble();
            double A2 = reader.nextDouble();
            double A3 = reader.nextDouble();
            double A4 = reader.peek() == JsonTokenType.NUMBER ? reader.nextDouble() : 1.0d;
            if (z) {
                reader.endArray();
            }
            // Components that are all at most 1 are treated as fractions and scaled by 255, and
            // alpha is scaled only when it is also at most 1. For example, [1, 0.5, 0] with no
            // alpha becomes argb(255, 255, 127, 0), because the int casts truncate.
            if (A <= 1.0d && A2 <= 1.0d && A3 <= 1.0d) {
                A *= 255.0d;
                A2 *= 255.0d;
                A3 *= 255.0d;
                if (A4 <= 1.0d) {
                    A4 *= 255.0d;
                }
            }
            return Color.argb((int) A4, (int) A, (int) A2, (int) A3); }
            case 6: {
                // Math.round on the float product returns an int with halves rounded up, so 1.25
                // times 2 gives 3.
                return Math.round(JsonValues.readFloat(reader) * f); }
            default:{
                return JsonValues.readValue(reader, f); }
        }

    }

    @Override
    public void flush() {
        // flush, obtainSlot and attach are not supported by any instance and always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public TrackSink obtainSlot(int i, int i2) {
        throw new UnsupportedOperationException();
        }

    @Override
    public Object then(Task task) {
                // getResult throws if the task failed. A bundle without "notification_data" yields
                // null instead of a holder.
                Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
                if (intent != null) {
                    return new IntentHolder(intent);
                }
                return null;
    }

    @Override
    public void attach(SeekIndex seekIndex) {
        throw new UnsupportedOperationException();
    }
    @Override
    public Task then(Object value) {
        // The Void result is ignored and replaced by an already completed task holding TRUE.
        Void ignored = (Void) value;
        return Tasks.forResult(Boolean.TRUE);
    }
}
