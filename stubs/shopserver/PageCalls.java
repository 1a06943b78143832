/*
 * Each handler reads its fields from a ShopServer.Request and checks them in order. It returns the
 * first failure it meets, or a success built by ShopServer, so nothing is stored unless every
 * check passes. register builds one instance over the server's shared Store and maps each call
 * name to a method reference. changePassword, contactUs and submitFormInquiry change that Store in
 * place, while the other handlers only read it.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The calls of the settings and the shop's pages: password change, the languages, the about
 * pages and about-us text, the contact-us form and the price inquiry about a product. The forms
 * are kept in the store (contact_messages, inquiries).
 */
class PageCalls {

    private final Store store;
    private final Gson gson = new Gson();

    private PageCalls(Store store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        PageCalls calls = new PageCalls(server.store);
        server.calls.put("changePassword.php", calls::changePassword);
        server.calls.put("getlanguage.php", calls::languages);
        server.calls.put("getPages.php", calls::pages);
        server.calls.put("aboutUs.php", calls::aboutUs);
        server.calls.put("contactUs.php", calls::contactUs);
        server.calls.put("submitFormInquiry.php", calls::submitFormInquiry);
    }

    /** changePassword.php: the signed-in user's new password, when the old one is theirs. */
    private JsonObject changePassword(ShopServer.Request request) {
        Store.User user = store.userByEmail(request.get("email"));
        if (user == null || Store.User.GUEST.equals(user.is_active)) {
            return ShopServer.failure("Please login to change your password");
        }
        if (!user.password.equals(request.get("old_password"))) {
            return ShopServer.failure("Your old password is not correct");
        }
        String newPassword = request.get("new_password");
        if (newPassword.length() < Store.User.MIN_PASSWORD_LENGTH) {
            return ShopServer.failure("The new password must have at least 8 characters");
        }
        if (!newPassword.equals(request.get("confirm_password"))) {
            return ShopServer.failure("The passwords do not match");
        }
        user.password = newPassword;
        return ShopServer.success("Your password has been changed", JsonNull.INSTANCE);
    }

    /** getlanguage.php: the languages the app can be shown in. */
    private JsonObject languages(ShopServer.Request request) {
        return ShopServer.success(store.languages.size() + " languages", gson.toJsonTree(store.languages));
    }

    /** getPages.php: the pages of the about screen. */
    private JsonObject pages(ShopServer.Request request) {
        JsonArray list = new JsonArray();
        for (Store.Page page : store.pages) {
            JsonObject item = new JsonObject();
            item.addProperty("page_name", page.page_name);
            item.addProperty("external_url", page.external_url);
            item.addProperty("page_content", page.page_content);
            list.add(item);
        }
        return ShopServer.success(list.size() + " pages", list);
    }

    /** aboutUs.php: {"data":{"about_details":html}}. */
    private JsonObject aboutUs(ShopServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("about_details", store.settings.about_details);
        return ShopServer.success("About us", data);
    }

    /** contactUs.php: keeps the message for the shop. */
    private JsonObject contactUs(ShopServer.Request request) {
        String name = request.get("name").trim();
        String email = request.get("email").trim();
        String suggestion = request.get("suggestion").trim();
        if (name.isEmpty() || email.isEmpty() || suggestion.isEmpty()) {
            return ShopServer.failure("Please enter your name, email and message");
        }
        if (!isEmail(email)) {
            return ShopServer.failure("Please enter a valid email");
        }
        Store.ContactMessage message = new Store.ContactMessage();
        message.name = name;
        message.email = email;
        message.suggestion = suggestion;
        message.user_id = request.get("qes_app_user_id");
        store.contact_messages.add(message);
        return ShopServer.success("Thank you, " + name + ". We will get back to you soon.", JsonNull.INSTANCE);
    }

    /** submitFormInquiry.php: keeps a price inquiry about a product of the shop. */
    private JsonObject submitFormInquiry(ShopServer.Request request) {
        Store.Inquiry inquiry = new Store.Inquiry();
        inquiry.first_name = request.get("first_name").trim();
        inquiry.last_name = request.get("last_name").trim();
        inquiry.email = request.get("email").trim();
        inquiry.city = request.get("city").trim();
        inquiry.mobile = request.get("mobile").trim();
        inquiry.message = request.get("message").trim();
        inquiry.user_id = request.get("qes_app_user_id");
        inquiry.product_id = request.get("product_id");
        inquiry.product_sku = request.get("product_sku");
        inquiry.product_name = request.get("product_name");
        if (inquiry.first_name.isEmpty() || inquiry.last_name.isEmpty() || inquiry.email.isEmpty()
                || inquiry.mobile.isEmpty() || inquiry.city.isEmpty() || inquiry.message.isEmpty()) {
            return ShopServer.failure("Please fill in every field");
        }
        if (!isEmail(inquiry.email)) {
            return ShopServer.failure("Please enter a valid email");
        }
        Store.Product product = store.product(inquiry.product_id);
        if (product == null) {
            return ShopServer.failure("This product is no longer sold");
        }
        store.inquiries.add(inquiry);
        return ShopServer.success("Thank you. We will send you the price of " + product.name + " soon.",
                JsonNull.INSTANCE);
    }

    private static boolean isEmail(String text) {
        int at = text.indexOf('@');
        return at > 0 && text.indexOf('.', at) > at + 1 && !text.endsWith(".");
    }
}
