/*
 * Stand-in for the AdFill ad server (adserver.example), which can't be had here: not the real
 * server. It serves the ads of stubs/ads.json by SDK key, the images of stubs/images/ and takes
 * the display and click reports. JDK only; start it as `java stubs/AdServer.java PORT` from the
 * project's root and reach it through the JVM's proxy settings
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so that the adapter's addresses stay.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
  private static final Path DIR = Path.of("stubs");

  /** The requests taken, a line each: "getAd KEY", "display ADID clickError=N", "click …". */
  public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

  private final Map<String, List<String>> ads = new HashMap<>();
  private final Map<String, Integer> turns = new HashMap<>();
  private final HttpServer server;

  public AdServer(int port) throws IOException {
    List<String> keys = members(Files.readString(DIR.resolve("ads.json")));
    for (int i = 0; i < keys.size(); i += 2) {
      ads.put(unquote(keys.get(i)), members(keys.get(i + 1)));
    }
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/ssp/getAd", this::getAd);
    server.createContext("/ssp/display", this::report);
    server.createContext("/ssp/click", this::report);
    server.createContext("/img/", this::image);
    server.start();
  }

  public static void main(String[] args) throws IOException {
    AdServer adServer = new AdServer(Integer.parseInt(args[0]));
    System.out.println("Ad server stand-in on localhost:" + adServer.port());
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void getAd(HttpExchange exchange) throws IOException {
    Map<String, String> query = query(exchange);
    String key = query.get("appId");
    log("getAd " + key);
    List<String> keyAds = ads.get(key);
    String token = md5(query.get("bundleId") + key + query.get("adSize") + query.get("uuid")
        + query.get("time"));
    if (keyAds == null || !token.equals(query.get("token"))) {
      send(exchange, 200, "{\"result\":0,\"msg\":\"unknown appId or bad token\"}".getBytes());
      return;
    }
    String list = "[]";
    if (!keyAds.isEmpty()) {
      int turn;
      synchronized (turns) {
        turn = turns.merge(key, 1, Integer::sum) - 1;
      }
      String imgUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
      list = "[{\"getImgUrl\":\"" + imgUrl + "\"," + keyAds.get(turn % keyAds.size()).substring(1)
          + "]";
    }
    String body = "{\"result\":1,\"count\":" + (keyAds.isEmpty() ? 0 : 1) + ",\"ads\":\""
        + list.replaceAll("\\s*\n\\s*", " ").replace("\\", "\\\\").replace("\"", "\\\"")
        + "\"}";
    send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
  }

  private void report(HttpExchange exchange) throws IOException {
    Map<String, String> query = query(exchange);
    String which = exchange.getRequestURI().getPath().substring("/ssp/".length());
    log(which + " " + query.get("adId") + " clickError=" + query.get("clickError"));
    send(exchange, 200, "{\"result\":1}".getBytes());
  }

  private void image(HttpExchange exchange) throws IOException {
    Path file = DIR.resolve("images").resolve(
        Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
    if (Files.isRegularFile(file)) {
      send(exchange, 200, Files.readAllBytes(file));
    } else {
      send(exchange, 404, new byte[0]);
    }
  }

  private void log(String line) {
    requests.add(line);
    System.out.println(line);
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The query's parameters as the adapter writes them: not URL-encoded. */
  private static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        query.put(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    return query;
  }

  private static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String unquote(String json) {
    return json.substring(1, json.length() - 1);
  }

  /**
   * The raw texts of a JSON object's keys and values (in turn) or of an array's elements. Enough
   * for ads.json: strings, numbers, objects and arrays.
   */
  private static List<String> members(String json) {
    List<String> members = new ArrayList<>();
    json = json.trim();
    int depth = 0;
    int start = 1;
    boolean inString = false;
    for (int i = 1; i < json.length() - 1; i++) {
      char c = json.charAt(i);
      if (inString) {
        if (c == '\\') {
          i++;
        } else if (c == '"') {
          inString = false;
        }
      } else if (c == '"') {
        inString = true;
      } else if (c == '{' || c == '[') {
        depth++;
      } else if (c == '}' || c == ']') {
        depth--;
      } else if (depth == 0 && (c == ',' || c == ':')) {
        members.add(json.substring(start, i).trim());
        start = i + 1;
      }
    }
    String last = json.substring(start, json.length() - 1).trim();
    if (!last.isEmpty()) {
      members.add(last);
    }
    return members;
  }
}
