/*
 * Stand-in for the delivery service's .NET SOAP web service (webservicemobile.asmx at
 * VariablesGlobales.URL), which can't be had here. It is no part of the app: tests start it on a
 * free loopback port and point VariablesGlobales.URL at it. It answers SOAP 1.1 POSTs from what it
 * holds: the accounts, kept in memory while it runs, and the service types of tiposervicios.json
 * beside it. By hand, after `mvn test-compile`:
 *   java -cp target/test-classes org.tempuri.WebServiceMobile 8080
 */
package org.tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class WebServiceMobile {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Logger LOG = Logger.getLogger(WebServiceMobile.class.getName());

    public static class Cuenta {
        public String nombre, apellido, pwd, celular, correo, idregistro, zona;
        public String foto = "";
        public int puntos;
    }

    /** The accounts by e-mail. */
    public final Map<String, Cuenta> cuentas = new ConcurrentHashMap<>();
    /** Each rating as voto, comentario, email, idservicio. */
    public final List<String[]> votos = Collections.synchronizedList(new ArrayList<>());
    /** Each cancellation as motivo, idservicio. */
    public final List<String[]> motivos = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public WebServiceMobile(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/webservicemobile.asmx", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebServiceMobile service = new WebServiceMobile(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + service.getPort() + "/webservicemobile.asmx");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            XMLStreamReader xml = XMLInputFactory.newFactory().createXMLStreamReader(exchange.getRequestBody());
            while (!(xml.next() == XMLStreamConstants.START_ELEMENT && ENV.equals(xml.getNamespaceURI())
                    && xml.getLocalName().equals("Body"))) {
                // up to the Body
            }
            xml.nextTag();
            String operation = xml.getLocalName();
            Map<String, String> params = new HashMap<>();
            while (xml.nextTag() == XMLStreamConstants.START_ELEMENT) {
                params.put(xml.getLocalName(), xml.getElementText());
            }
            body = "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>"
                    + xmlText(answer(operation, params)) + "</" + operation + "Result></" + operation + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The operation's result: a text, or a structure as its fields in order. */
    private Object answer(String operation, Map<String, String> params) throws IOException {
        Cuenta cuenta = cuentas.get(param(params, "email"));
        switch (operation) {
            case "crearloginUsuario":
                if (param(params, "usuarioemail").isEmpty() || param(params, "userpwd").isEmpty()) {
                    return "ERROR";
                }
                cuenta = new Cuenta();
                cuenta.nombre = param(params, "username");
                cuenta.apellido = param(params, "userlastname");
                cuenta.pwd = param(params, "userpwd");
                cuenta.celular = param(params, "usuariocelular");
                cuenta.correo = param(params, "usuarioemail");
                cuenta.idregistro = param(params, "idregistro");
                cuenta.zona = param(params, "zona");
                cuenta.foto = param(params, "imagen");
                return cuentas.putIfAbsent(cuenta.correo, cuenta) == null ? "OK" : "D";
            case "recuperarUsuario":
                if (cuenta == null) {
                    return "NO";
                }
                LOG.info("Mail to " + cuenta.correo + ": your password is " + cuenta.pwd);
                return "OK";
            case "ConsultaPerfilUsuario":
                if (cuenta == null) {
                    throw new IllegalArgumentException("No account for " + param(params, "email"));
                }
                Map<String, String> perfil = new LinkedHashMap<>();
                perfil.put("nombre", cuenta.nombre);
                perfil.put("apellido", cuenta.apellido);
                perfil.put("celular", cuenta.celular);
                perfil.put("correo", cuenta.correo);
                perfil.put("foto", cuenta.foto);
                perfil.put("puntos", String.valueOf(cuenta.puntos));
                return perfil;
            case "ModificarPerfilUsuario":
                if (cuenta == null) {
                    return "ERROR";
                }
                cuenta.nombre = param(params, "nombre");
                cuenta.apellido = param(params, "apellido");
                cuenta.celular = param(params, "celular");
                if (!param(params, "imagen").isEmpty()) {
                    cuenta.foto = param(params, "imagen");
                }
                return "OK";
            case "ModificarPwdUsuario":
                if (cuenta == null || !cuenta.pwd.equals(param(params, "oldpwd"))) {
                    return "ERROR";
                }
                cuenta.pwd = param(params, "newpwd");
                return "OK";
            case "getTipoServiciosJson":
                try (InputStream in = WebServiceMobile.class.getResourceAsStream("tiposervicios.json")) {
                    ByteArrayOutputStream json = new ByteArrayOutputStream();
                    in.transferTo(json);
                    return json.toString("UTF-8");
                }
            case "votar":
                votos.add(new String[] {param(params, "voto"), param(params, "comentario"), param(params, "email"),
                        param(params, "idservicio")});
                return "OK";
            case "motivocancelar":
                motivos.add(new String[] {param(params, "motivo"), param(params, "idservicio")});
                return "OK";
            default:
                throw new IllegalArgumentException("Unknown operation: " + operation);
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private static String xmlText(Object result) {
        if (result instanceof String) {
            return escape((String) result);
        }
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, ?> field : ((Map<String, ?>) result).entrySet()) {
            fields.append('<').append(field.getKey()).append('>').append(xmlText(field.getValue()))
                    .append("</").append(field.getKey()).append('>');
        }
        return fields.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
