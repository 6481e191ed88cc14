/*
 * Unlike YouTube, which has a separate image per video, this server returns the same file for
 * every thumbnail URL. It sends that file as image/png, even though the feed names each thumbnail
 * hqdefault.jpg.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for YouTube, which can't be reached here: a small HTTP server on this machine's
 * loopback address that serves each channel's videos as pages of YouTube's Atom feed
 * (/feeds/videos.xml?channel_id=ID&amp;page=N, with a rel="next" link on all but the last page),
 * and one plain placeholder image for every thumbnail (/vi/...).
 * The data file is read on each request, one video a line, tab-separated:
 * channel id, video id, published (ISO 8601), title, description. A channel with no video is 404.
 */
public final class YouTubeStandIn {

    public static final int PAGE_SIZE = 5;

    private final HttpServer server;

    public YouTubeStandIn(int port, Path dataFile, Path thumbnailFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feeds/videos.xml", exchange -> serveFeed(exchange, dataFile));
        server.createContext("/vi/", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(thumbnailFile)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serveFeed(HttpExchange exchange, Path dataFile) throws IOException {
        String channel = "";
        int page = 1;
        for (String param : exchange.getRequestURI().getQuery().split("&")) {
            String[] pair = param.split("=", 2);
            if (pair[0].equals("channel_id")) {
                channel = pair[1];
            }
            else if (pair[0].equals("page")) {
                page = Integer.parseInt(pair[1]);
            }
        }

        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            if (video[0].equals(channel)) {
                videos.add(video);
            }
        }
        if (videos.isEmpty()) {
            send(exchange, 404, "text/plain", "No such channel".getBytes(StandardCharsets.UTF_8));
            return;
        }

        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String feedUrl = host + "/feeds/videos.xml?channel_id=" + channel;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
                + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns=\"http://www.w3.org/2005/Atom\">\n"
                + " <link rel=\"self\" href=\"" + escape(feedUrl) + "\"/>\n");
        int end = Math.min(page * PAGE_SIZE, videos.size());
        if (end < videos.size()) {
            xml.append(" <link rel=\"next\" href=\"").append(escape(feedUrl + "&page=" + (page + 1)))
                    .append("\"/>\n");
        }
        xml.append(" <id>yt:channel:").append(escape(channel)).append("</id>\n")
                .append(" <yt:channelId>").append(escape(channel)).append("</yt:channelId>\n")
                .append(" <title>").append(escape(channel)).append("</title>\n");
        for (String[] video : videos.subList(Math.min((page - 1) * PAGE_SIZE, end), end)) {
            String id = escape(video[1]);
            String title = escape(video[3]);
            xml.append(" <entry>\n  <id>yt:video:").append(id).append("</id>\n")
                    .append("  <yt:videoId>").append(id).append("</yt:videoId>\n")
                    .append("  <title>").append(title).append("</title>\n")
                    .append("  <published>").append(escape(video[2])).append("</published>\n")
                    .append("  <media:group>\n   <media:title>").append(title).append("</media:title>\n")
                    .append("   <media:thumbnail url=\"").append(host).append("/vi/").append(id)
                    .append("/hqdefault.jpg\" width=\"480\" height=\"360\"/>\n")
                    .append("   <media:description>").append(escape(video.length > 4 ? video[4] : ""))
                    .append("</media:description>\n  </media:group>\n </entry>\n");
        }
        xml.append("</feed>\n");
        send(exchange, 200, "application/atom+xml; charset=UTF-8",
                xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
