/*
 * Message class built only from a builder passed to its parent.
 */
package unnamed;

public final class ProtoMessage extends com.google.protobuf.h implements ProtoMessageOrBuilder {
    public ProtoMessage(com.google.protobuf.j builder) {
        super(builder);
    }
}
