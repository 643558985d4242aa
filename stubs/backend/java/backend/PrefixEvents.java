// Lets one handler answer a family of event names that share a prefix ("lookupWord" + hash).
package backend;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.protocol.AckArgs;
import com.corundumstudio.socketio.protocol.Event;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.corundumstudio.socketio.protocol.JsonSupport;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.List;

/**
 * netty-socketio dispatches only registered names, so an event named PREFIX + anything is read
 * as PREFIX with its full name appended as the last argument, after MARK; Events answers on that
 * full name, which is the one the app listens to. The "Cancel" events EmitManager sends after
 * a cancelled request are left alone (no handler answers them).
 */
final class PrefixEvents implements JsonSupport {

    static final String MARK = "\u0000event:";
    private static final String[] PREFIXES = {"lookupWord"};

    private final JsonSupport json = new JacksonJsonSupport();

    @Override
    public <T> T readValue(String namespace, ByteBufInputStream in, Class<T> type) throws IOException {
        if (type != Event.class) return json.readValue(namespace, in, type);
        // the arguments of a name without a mapping would be dropped, so the name is changed
        // before the packet is read: ["lookupWordX", a, b] becomes ["lookupWord", a, b, MARK + "lookupWordX"]
        byte[] raw = in.readAllBytes();
        JsonNode packet = Store.JSON.readTree(raw);
        if (packet instanceof ArrayNode && packet.size() > 0 && packet.get(0).isTextual()) {
            String name = packet.get(0).asText();
            for (String prefix : PREFIXES) {
                if (name.startsWith(prefix) && !name.equals(prefix) && !name.endsWith("Cancel")) {
                    ((ArrayNode) packet).set(0, prefix);
                    ((ArrayNode) packet).add(MARK + name);
                    raw = Store.JSON.writeValueAsBytes(packet);
                }
            }
        }
        return json.readValue(namespace, new ByteBufInputStream(Unpooled.wrappedBuffer(raw)), type);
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
