// Plain HTTP routes of the backend stand-in, served on the socket.io port.
package backend;

import static backend.Store.obj;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every request whose path is not under the socket.io context: files (audio, images,
 * animations) from data/files with placeholders for the rest, the Retrofit routes of
 * connection/ApiService, the reading route of main/data, the event log and the payment gateway
 * (which never reports a payment).
 */
final class HttpRoutes extends SimpleChannelInboundHandler<FullHttpRequest> {

    private final Store store;
    private final String socketContext;

    HttpRoutes(Store store, String socketContext) {
        super(false);
        this.store = store;
        this.socketContext = socketContext;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
        QueryStringDecoder query = new QueryStringDecoder(request.uri());
        String path = query.path();
        if (path.startsWith(socketContext)) {
            ctx.fireChannelRead(request);
            return;
        }
        try {
            Map<String, String> params = new LinkedHashMap<>();
            query.parameters().forEach((k, v) -> params.put(k, v.isEmpty() ? "" : v.get(0)));
            String body = request.content().toString(StandardCharsets.UTF_8);
            new QueryStringDecoder(body, false).parameters().forEach((k, v) -> params.putIfAbsent(k, v.isEmpty() ? "" : v.get(0)));
            answer(ctx, path, params, body);
        } finally {
            request.release();
        }
    }

    private void answer(ChannelHandlerContext ctx, String path, Map<String, String> params, String body) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String lower = name.toLowerCase();
        if (path.startsWith("/pay/")) {
            send(ctx, 200, "text/html; charset=utf-8", ("<html><body><p>Payment " + name
                    + " is not charged: this server takes no payments, and the purchase stays unpaid.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/payment/verify.json")) {
            json(ctx, obj("data", List.of(), "errors", obj("code", -51, "message", "payment not done")));
        } else if (path.startsWith("/version2.1.7/")) {
            json(ctx, legacy(lower, params));
        } else if (path.equals("/v1/reading") || path.equals("/v1/reading/")) {
            Object reading = Learning.reading(store, params.getOrDefault("key", params.getOrDefault("lessonKey", "")));
            json(ctx, obj("success", true, "data", reading, "error", null));
        } else if (path.equals("/event") || path.startsWith("/analyze/")) {
            json(ctx, obj("ok", true));
        } else if (path.startsWith("/version5/image/profile/") && photo(path) != null) {
            send(ctx, 200, contentType(lower), photo(path));
        } else if (lower.contains(".")) {
            byte[] file = file(store, name);
            if (file == null) send(ctx, 404, "text/plain", new byte[0]);
            else send(ctx, 200, contentType(lower), file);
        } else if (path.equals("/") || path.isEmpty()) {
            // nationality by the caller's address (utils/LocaleManager): a local caller has none
            send(ctx, 200, "text/plain; charset=utf-8", "Unknown".getBytes(StandardCharsets.UTF_8));
        } else {
            json(ctx, obj("ok", true));
        }
    }

    /** The picture that the account named in the profile image's path uploaded, or null. */
    private byte[] photo(String path) {
        Store.Account a = store.account(path.split("/", -1)[4]);
        return a == null ? null : a.photo;
    }

    /** The file of that name in data/files, else a placeholder of its kind, else null. */
    static byte[] file(Store store, String name) {
        try {
            String base = name.replaceAll(".*/", "");
            Path own = store.dataDir.resolve("files").resolve(base);
            if (!base.isEmpty() && Files.isRegularFile(own) && own.normalize().startsWith(store.dataDir)) return Files.readAllBytes(own);
            String lower = base.toLowerCase();
            String placeholder = lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".wav") || lower.endsWith(".aac") ? "placeholder.mp3"
                    : lower.endsWith(".json") || name.contains("/json/") ? "placeholder.json"
                    : lower.endsWith(".mp4") ? null
                    : "placeholder.png";
            return placeholder == null ? null : Files.readAllBytes(store.dataDir.resolve("files").resolve(placeholder));
        } catch (IOException e) {
            return null;
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".json")) return "application/json";
        return "image/png";
    }

    /** The routes of connection/ApiService: reads from the data files, writes kept per account. */
    private Object legacy(String route, Map<String, String> p) {
        Store.Account a = store.account(p.getOrDefault("account", ""));
        switch (route) {
            case "version.php":
                return Store.str(store.data("launch", "newVersion"));
            case "get_vip.php":
                return store.data("shop", "vips");
            case "getpayment.php":
                return List.of();
            case "pay_vip.php":
                // a purchase reported by the app is kept but grants nothing
                if (a != null) a.payments.add(obj("date", (int) (System.currentTimeMillis() / 60000), "price", Store.num(p.get("price")),
                        "type", Store.num(p.get("vip")), "mainUser", a.id, "secondUser", "", "paid", false));
                return "notPaid";
            case "discount.php": {
                Integer percentage = store.discounts.get(p.getOrDefault("code", "").trim().toUpperCase());
                return percentage == null ? 0 : percentage;
            }
            case "identifier.php": {
                Store.Account inviter = store.byReferral(p.getOrDefault("presented", ""));
                if (a == null || inviter == null) return 0;
                if (inviter == a) return 2;
                a.inviter = inviter.referral;
                return 1;
            }
            case "get_books.php": {
                List<Object> all = new ArrayList<>();
                for (Object category : Learning.books(store)) all.addAll(Store.list(category));
                return all;
            }
            case "get_guide.php":
                return store.data("content", "guide");
            case "placement_question.php":
                return Learning.placement(store);
            case "get_question.php":
                return Learning.questionList(store, p.getOrDefault("level", "") + "_" + p.getOrDefault("lesson", ""));
            case "get_words.php":
                return Learning.vocabList(store, p.getOrDefault("level", "") + "_" + p.getOrDefault("numberLesson", ""));
            case "read_message.php":
                return a == null ? List.of() : Support.messages(a, Store.num(p.get("ticketId")));
            case "add_medal.php":
                if (a != null && !a.medals.contains(p.getOrDefault("medal", ""))) a.medals.add(p.getOrDefault("medal", ""));
                return "ok";
            case "update_level.php":
                if (a != null && !p.getOrDefault("level", "").isEmpty()) a.level = p.get("level");
                return "ok";
            default:
                if (a != null) a.events.add(new Object[]{route, new LinkedHashMap<>(p)});
                return "ok";
        }
    }

    private static void json(ChannelHandlerContext ctx, Object value) throws IOException {
        send(ctx, 200, "application/json; charset=utf-8", Store.JSON.writeValueAsBytes(value));
    }

    private static void send(ChannelHandlerContext ctx, int status, String type, byte[] body) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.valueOf(status), Unpooled.wrappedBuffer(body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }
}
