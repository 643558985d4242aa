// Lets one handler answer a family of event names that share a prefix ("lookupWord" + hash).
package backend;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.protocol.AckArgs;
import com.corundumstudio.socketio.protocol.Event;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.corundumstudio.socketio.protocol.JsonSupport;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * netty-socketio dispatches only registered names, so an event named PREFIX + anything is read
 * as PREFIX with its full name appended as the last argument, after MARK; Events answers on that
 * full name, which is the one the app listens to.
 */
final class PrefixEvents implements JsonSupport {

    static final String MARK = "\u0000event:";
    private static final String[] PREFIXES = {"lookupWord"};

    private final JsonSupport json = new JacksonJsonSupport();

    @Override
    public <T> T readValue(String namespace, ByteBufInputStream in, Class<T> type) throws IOException {
        T value = json.readValue(namespace, in, type);
        if (value instanceof Event) {
            Event event = (Event) value;
            for (String prefix : PREFIXES) {
                if (event.getName() != null && event.getName().startsWith(prefix) && !event.getName().equals(prefix)) {
                    List<Object> args = new ArrayList<>(event.getArgs() == null ? List.of() : event.getArgs());
                    args.add(MARK + event.getName());
                    return type.cast(new Event(prefix, args));
                }
            }
        }
        return value;
    }

    @Override
    public AckArgs readAckArgs(ByteBufInputStream in, AckCallback<?> callback) throws IOException {
        return json.readAckArgs(in, callback);
    }

    @Override
    public void writeValue(ByteBufOutputStream out, Object value) throws IOException {
        json.writeValue(out, value);
    }

    @Override
    public void addEventMapping(String namespace, String eventName, Class<?>... eventClass) {
        json.addEventMapping(namespace, eventName, eventClass);
    }

    @Override
    public void removeEventMapping(String namespace, String eventName) {
        json.removeEventMapping(namespace, eventName);
    }

    @Override
    public List<byte[]> getArrays() {
        return json.getArrays();
    }
}
