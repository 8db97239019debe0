/*
 * Stand-in for the app's web server (its PHP scripts and pictures, out of reach here), on the JDK's
 * com.sun.net.httpserver alone. It keeps in memory the accounts and companies that it is sent and
 * answers the app's requests; every host name of the app points here through stubs/hosts.
 * Start it from the project root: java stubs/serveur/ServeurVidi.java [port], port 80 by default.
 */
package serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class ServeurVidi {

    /** Country codes and French names, as the app lists them. */
    static final String[] PAYS = {
            "+27 Afrique du sud", "+213 Algérie", "+244 Angola", "+229 Bénin", "+267 Botswana",
            "+226 Burkina Faso", "+257 Burundi", "+237 Cameroun", "+238 Cap Vert",
            "+236 Centre Afrique", "+269 Comores", "+242 Congo-Brazza", "+243 Congo-Kinshasa",
            "+225 Cote d'Ivoire", "+253 Djibouti", "+20  Égypte", "+251 Éthiopie", "+241 Gabon",
            "+220 Gambie", "+233 Ghana", "+224 Guinée", "+245 Guinée Bisseau",
            "+240 Guinée Équatoriale", "+254 Kenya", "+266 Lesotho", "+218 Lybie",
            "+261 Madagascar", "+265 Malawi", "+223 Malie", "+212 Maroc", "+230 Maurice",
            "+222 Mauritanie", "+258 Mozambique", "+264 Namibie", "+227 Niger", "+234 Nigeria",
            "+256 Ouganda", "+250 Rwanda", "+239 Sao Tome-et-Principe", "+221 Sénégal",
            "+248 Seychelles", "+232 Sierra Leone", "+252 Somalie", "+249 Soudan",
            "+268 Swaziland", "+255 Tanzanie", "+235 Tchad", "+228 Togo", "+216 Tunisie",
            "+260 Zambie", "+263 Zimbabwe"};

    /** Sub-category labels by group; a category code is the group number twice, then the child index. */
    static final String[][] CATEGORIES = {
        {"Ambassade", "Consulat", "Mairie et communes", "Ministère", "Police", "Société étatique"},
        {
            "Agence de frêt", "Agence de voyage", "Agence en douane", "Agence immobilière",
            "Agence pour l'emploi", "Agence touristique", "Entrepôts publiques"},
        {
            "Aliment bétail", "Alimentation", "Boucherie-charcuterie", "Boulangerie-patisserie",
            "Cremerie", "Dépot de boisson", "Poissonnerie", "Supermarché",
            "Vente des vins et spiritueux", "Vente des vivres frais"},
        {"Garages automobiles/débosselages", "Location des véhicules", "Vente des véhicules"},
        {
            "Assurance", "Banque", "Bureaux de change", "Distr. Autom. des Billets (DAB)",
            "Finance", "Transfert d'argent"},
        {
            "Bijouterie", "Cadeaux jouets-articles de maison", "Commerce général",
            "Cosmétique et parfumerie", "Electro-ménager /TV HI FI",
            "Fournisseur de materiaux de construction", "Friperie", "Habillement et chaussures",
            "Libraries", "Marchés communaux", "Merceries tissus", "Mobilier", "Papéterie",
            "Peintures colles vernis", "Pièces de rechange", "Quincaillerie",
            "Semences et engrais"},
        {
            "Centrales hydroélectriques", "Climatisation et froid", "Electricité",
            "Forages d'eaux", "Groupe électrogène et Transport"},
        {"Ecole, Institut, Complexe scolaire", "Institut supérieur", "Universités"},
        {"Produits petroliers", "Magasin vente des lubrifiants", "Station service"},
        {"Agriculture", "Elevage", "Fermes agro-pastorales", "Plantation"},
        {
            "Biscuiterie", "Cartonnerie", "Cimenterie", "Eau minérale", "Exploitation forestière",
            "Fabrication des chaussures", "Fonderie", "Industrie brasicole", "Industrie chimique",
            "Industrie du bois", "Industrie minière", "Industrie plastique", "Limonaderie",
            "Matelas", "Menuiserie", "Métallurgie", "Minoterie", "Mousse et dérivés",
            "Scierie industrielle", "Sidérurgie", "Vente des grumes"},
        {
            "Bureatique et cyber café", "Fournisseur d'Accès Internet (FAI)", "Imprimerie",
            "Solution informatique", "Vente des materiels informatiques"},
        {"Labo d'analyse médicale", "Labo d'analyse industrielle", "Labo photos"},
        {
            "Explosif minier", "Fournisseurs des équipements et engins miniers",
            "Societés minières (Mining)"},
        {
            "Eglise", "Mosquée", "Organisation internationale et ONG locales",
            "Organisation philantropique", "Organisations socio-culturelles"},
        {
            "Chaînes des radio et télé", "Journaux et magasines", "Maison de presse",
            "Maison de publicité", "Maison d'édition"},
        {
            "Architecture et décoration", "Audit-comptabilité-interprétariat",
            "Bureau d'achat de pierres précieuses", "Bureau d'étude", "Cabinet d'avocat",
            "Confection et couture", "Contrôle et expertise", "Génie Civil"},
        {
            "Hopitaux et cliniques", "Dépôt pharmaceutique", "Materiel medical", "Pharmacie",
            "Polycliniques"},
        {
            "Ambulance", "Ateliers de couture", "Auto-écoles", "Cambistes", "CanalSAT, Dstv",
            "Centre de formation", "Clés minutes", "Courriers express", "Déménagement",
            "Entretien et nettoyage", "Fabrication de sercueils", "Fosse septique",
            "Hotesse,protocles", "Location matériel de sonorisation", "Location salles de fête",
            "Maison à louer", "Multi services", "Nettoyage à sec", "Piscine",
            "Plante et fleuristes", "Plats préparés et livraison à domicile", "Pompes funèbres",
            "Ramassage de poubelle", "Salon de coiffure", "Sécurité et gardiennage",
            "Service - agronome", "Service - animateur des fêtes", "Service - architecte",
            "Service - carreleur", "Service - comédien", "Service - commissionnaire",
            "Service - coordonnier", "Service - décoration des salles", "Service - dentiste",
            "Service - électricien", "Service - esthéticien", "Service - femme de ménage",
            "Service - frigoriste", "Service - infirmier", "Service - informaticien",
            "Service - jardinier", "Service - maçon", "Service - maître judoka",
            "Service - maître karaté", "Service - maître nageur", "Service - mannequin",
            "Service - masseur", "Service - mécanicien", "Service - menuisier",
            "Service - ophtalmologue", "Service - peintre", "Service - plombier",
            "Service - professeur de dance", "Service - professeur de tennis", "Service - quado",
            "Service - réparateur radios, TV, téléphones", "Service - répétiteur",
            "Service - serrurier", "Service - soudeur", "Service - taximan", "Service - tolier",
            "Service - tresseuse", "Service - vétérinaire", "Services traiteurs",
            "Vente de cigarette", "Vente de K7 audio,visuel,DVD,et studio d'enregistrement"},
        {
            "Sports collectifs(Basketball,Football,Handball, Tennis)",
            "Sports individuels(Boxe,cyclisme,karate)"},
        {"Media audio-visuel", "Sociéte de télécommunication", "Téléphonie cellulaire (vente)"},
        {
            "Art africain", "Bar", "Bibliotheque", "Casinos", "Centre culturel",
            "Centre des sportifs", "Chasse", "Cinémas", "Dancing club-night club", "Equestre",
            "Fast food", "Hotel / Guest house", "Restaurant"},
        {
            "Compagnie aérienne", "Transport et logistique", "Transport ferroviaire",
            "Transport lacustre", "Transport routier"},
        {"Construction", "Construction métallique", "Fourniture materiaux de construction"},
        {"Autres"}};

    public final List<Map<String, String>> comptes = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> entreprises = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> logos = new ConcurrentHashMap<>();
    private final HttpServer http;

    public ServeurVidi(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::repondre);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void arreter() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new ServeurVidi(port);
        System.out.println("Vidi stand-in server on 127.0.0.1:" + port);
    }

    private void repondre(HttpExchange echange) throws IOException {
        String chemin = echange.getRequestURI().getPath();
        byte[] corps = echange.getRequestBody().readAllBytes();
        String type = echange.getRequestHeaders().getFirst("Content-Type");
        switch (echange.getRequestMethod() + " " + chemin) {
            case "POST /vidi/insererUtilisateur.php":
                comptes.add(formulaire(corps, type));
                envoyer(echange, 200, "text/plain", "1".getBytes());
                return;
            case "POST /insererEntreprise.php":
                Map<String, String> entreprise = formulaire(corps, type);
                String logo = entreprise.getOrDefault("logo", "");
                entreprise.put("logo", logo.substring(logo.lastIndexOf('/') + 1));
                synchronized (entreprises) {
                    entreprise.put("codeentreprise", String.valueOf(entreprises.size() + 1));
                    entreprises.add(entreprise);
                }
                envoyer(echange, 200, "text/plain", entreprise.get("codeentreprise").getBytes());
                return;
            case "POST /uploads/upload_file.php":
                envoyer(echange, recevoirFichier(corps, type) ? 200 : 400, "text/plain", new byte[0]);
                return;
            case "POST /vidi/rechercherentreprise.php":
                Map<String, String> r = formulaire(corps, type);
                String objet = r.getOrDefault("objetRecherche", "").toLowerCase(Locale.ROOT);
                String lieu = r.getOrDefault("lieuRecherche", "").toLowerCase(Locale.ROOT);
                repondreJson(echange, e -> e.get("nom").toLowerCase(Locale.ROOT).contains(objet)
                        && e.get("ville").toLowerCase(Locale.ROOT).contains(lieu));
                return;
            case "POST /vidi/rechercherentrepriseparcat.php":
                Map<String, String> c = formulaire(corps, type);
                repondreJson(echange, e -> e.get("codecategorie").equals(c.get("codecategorie"))
                        && e.get("codepays").equals(c.get("codepays")));
                return;
            case "POST /trouveruneentreprise.php":
                String code = formulaire(corps, type).get("codeSociete");
                repondreJson(echange, e -> e.get("codeentreprise").equals(code));
                return;
        }
        byte[] image = null;
        if (chemin.startsWith("/vidiLogo/")) {
            image = logos.get(chemin.substring("/vidiLogo/".length()));
        } else if (chemin.startsWith("/vidi/vidiMedia/")) {
            Path fichier = Paths.get("stubs/serveur", chemin);
            image = Files.isRegularFile(fichier) ? Files.readAllBytes(fichier) : null;
        }
        if (image == null || !echange.getRequestMethod().equals("GET")) {
            envoyer(echange, 404, "text/plain", "Not found".getBytes());
        } else {
            envoyer(echange, 200, URLConnection.guessContentTypeFromName(chemin), image);
        }
    }

    /** A URL-encoded form, decoded in the charset that its Content-Type names (ISO-8859-1 if none). */
    static Map<String, String> formulaire(byte[] corps, String type) {
        Charset charset = StandardCharsets.ISO_8859_1;
        if (type != null && type.toLowerCase(Locale.ROOT).contains("charset=")) {
            charset = Charset.forName(type.substring(type.toLowerCase(Locale.ROOT).indexOf("charset=") + 8).split(";")[0].trim());
        }
        Map<String, String> champs = new HashMap<>();
        for (String paire : new String(corps, StandardCharsets.ISO_8859_1).split("&")) {
            if (paire.isEmpty()) {
                continue;
            }
            int egal = paire.indexOf('=');
            String nom = egal < 0 ? paire : paire.substring(0, egal);
            String valeur = egal < 0 ? "" : paire.substring(egal + 1);
            champs.put(URLDecoder.decode(nom, charset), URLDecoder.decode(valeur, charset));
        }
        return champs;
    }

    /** Keeps the multipart part named uploaded_file under its file name. */
    private boolean recevoirFichier(byte[] corps, String type) {
        if (type == null || !type.contains("boundary=")) {
            return false;
        }
        String limite = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        String texte = new String(corps, StandardCharsets.ISO_8859_1);
        for (String partie : texte.split(Pattern.quote(limite))) {
            int finEntetes = partie.indexOf("\r\n\r\n");
            if (finEntetes < 0) {
                continue;
            }
            String entetes = new String(partie.substring(0, finEntetes).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            int nomFichier = entetes.indexOf("filename=\"");
            if (!entetes.contains("name=\"uploaded_file\"") || nomFichier < 0) {
                continue;
            }
            String nom = entetes.substring(nomFichier + 10, entetes.indexOf('"', nomFichier + 10));
            String contenu = partie.substring(finEntetes + 4, partie.lastIndexOf("\r\n"));
            logos.put(nom.substring(nom.lastIndexOf('/') + 1), contenu.getBytes(StandardCharsets.ISO_8859_1));
            return true;
        }
        return false;
    }

    private void repondreJson(HttpExchange echange, Predicate<Map<String, String>> filtre) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> e : entreprises) {
            if (!filtre.test(e)) {
                continue;
            }
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"codeentreprise\":").append(e.get("codeentreprise"));
            for (String cle : new String[] {"nom", "adresse", "telephone", "email", "siteweb", "logo", "ville",
                    "message", "codepays"}) {
                json.append(',').append(chaine(cle)).append(':').append(chaine(e.getOrDefault(cle, "")));
            }
            json.append(",\"nompays\":").append(chaine(nomPays(e.get("codepays"))));
            json.append(",\"descategorie\":").append(chaine(categorie(e.getOrDefault("codecategorie", ""))));
            json.append('}');
        }
        json.append(']');
        envoyer(echange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String nomPays(String code) {
        for (String pays : PAYS) {
            if (pays.split(" ")[0].equals(code)) {
                return pays.substring(pays.indexOf(' ')).trim();
            }
        }
        return "";
    }

    static String categorie(String code) {
        for (int groupe = 0; groupe < CATEGORIES.length; groupe++) {
            String prefixe = String.valueOf(groupe + 1) + (groupe + 1);
            String reste = code.startsWith(prefixe) ? code.substring(prefixe.length()) : "";
            if (reste.matches("\\d+") && Integer.parseInt(reste) < CATEGORIES[groupe].length) {
                return CATEGORIES[groupe][Integer.parseInt(reste)];
            }
        }
        return "";
    }

    private static String chaine(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    private static void envoyer(HttpExchange echange, int statut, String type, byte[] corps) throws IOException {
        echange.getResponseHeaders().set("Content-Type", type);
        echange.sendResponseHeaders(statut, corps.length == 0 ? -1 : corps.length);
        try (OutputStream os = echange.getResponseBody()) {
            os.write(corps);
        }
    }
}
