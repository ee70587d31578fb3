// Stand-in for the movie API server, which can't be reached here: an HTTP server on loopback that
// serves /api/v2/list_movies.json from a data file of made-up movies (stubs/movies.json), applying
// limit, genre, query_term and sort_by to each request as the API does.
// Run: java -cp <classpath> stubapi.MovieApiStub [port] [data file]
package stubapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MovieApiStub {

    private static final String PATH = "/api/v2/list_movies.json";

    private final List<JsonObject> movies = new ArrayList<>();
    private final HttpServer server;
    private volatile int listStatus = 200;
    private volatile String listReplyStatus = "ok";

    public MovieApiStub(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            for (JsonElement movie : new JsonParser().parse(reader).getAsJsonArray()) {
                movies.add(movie.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base address the app's yts.api.url setting takes.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/";
    }

    /**
     * Sets the HTTP status and the body's "status" that list replies carry from now on; only a
     * test's own call changes them from 200 and "ok".
     */
    public void answer(int httpStatus, String replyStatus) {
        listStatus = httpStatus;
        listReplyStatus = replyStatus;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (PATH.equals(exchange.getRequestURI().getPath())) {
            status = listStatus;
            body = new Gson().toJson(listMovies(query(exchange.getRequestURI().getRawQuery())))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = "{\"status\":\"error\",\"status_message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject listMovies(Map<String, String> query) {
        int limit = parseInt(query.get("limit"), 20);
        if (limit < 1 || limit > 50) {
            limit = 20;
        }
        String genre = query.getOrDefault("genre", "");
        String term = query.getOrDefault("query_term", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject movie : movies) {
            // Only genre and query_term filter here; quality, minimum_rating and the API's other
            // filters are ignored.
            if ((genre.isEmpty() || genre.equalsIgnoreCase("all") || hasGenre(movie, genre))
                    && movie.get("title").getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                found.add(movie);
            }
        }
        String sortField = "year".equals(query.get("sort_by")) ? "year" : "date_uploaded_unix";
        // Only sort_by=year is honored here; any other value sorts by upload time, and always
        // newest first, since order_by is ignored, while the movie API also sorts by title, rating
        // and more and takes order_by to pick the direction.
        found.sort(Comparator.comparingLong((JsonObject movie) -> movie.get(sortField).getAsLong()).reversed());

        JsonObject data = new JsonObject();
        data.addProperty("movie_count", found.size());
        data.addProperty("limit", limit);
        // The page parameter is ignored, so every reply is the first page, unlike the movie API,
        // which serves later pages of limit movies each.
        data.addProperty("page_number", 1);
        // The API leaves "movies" out when nothing matches.
        if (!found.isEmpty()) {
            JsonArray page = new JsonArray();
            for (JsonObject movie : found.subList(0, Math.min(limit, found.size()))) {
                page.add(movie);
            }
            data.add("movies", page);
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", listReplyStatus);
        response.addProperty("status_message", "Query was successful");
        response.add("data", data);
        return response;
    }

    private static boolean hasGenre(JsonObject movie, String genre) {
        for (JsonElement each : movie.getAsJsonArray("genres")) {
            if (each.getAsString().equalsIgnoreCase(genre)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MovieApiStub stub = new MovieApiStub(port, args.length > 1 ? args[1] : "stubs/movies.json");
        System.out.println("Movie API stub at " + stub.baseUrl());
    }
}
