package shopserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Random;

/**
 * The account calls: e-mail login, sign-up, guest and social login, the e-mail verification codes
 * (sent on sign-up and on request, checked by verifyCode), the password reset that a checked code
 * allows, the profile (view and update) and the choice of a seller by its code.
 * <p>
 * A user answer is {"status","msg","data":{"status","msg","user":{...}}}: the app keeps the whole
 * answer as its stored user and reads data.user (and, after sign-up, data.status). A login that
 * names the guest the app was using moves that guest's cart and wishlist to the user.
 */
class AccountCalls {

    private final Store store;
    private final Random random = new Random();

    private AccountCalls(Store store) {
        this.store = store;
    }

    static void register(ShopServer server) {
        AccountCalls calls = new AccountCalls(server.store);
        server.calls.put("signin.php", calls::signin);
        server.calls.put("signup.php", calls::signup);
        server.calls.put("guestUser.php", calls::guestUser);
        server.calls.put("socialLogin.php", calls::socialLogin);
        server.calls.put("sendCodePassword.php", calls::sendCode);
        server.calls.put("verifyCode.php", calls::verifyCode);
        server.calls.put("resetPassword.php", calls::resetPassword);
        server.calls.put("viewUserProfile.php", calls::viewProfile);
        server.calls.put("updateUserProfile.php", calls::updateProfile);
        server.calls.put("sellerFromCode.php", calls::sellerFromCode);
    }

    /**
     * signin.php: the user whose e-mail and password match; an unverified one gets a code. A
     * pending password reset lapses. The device's push id (device_token) is kept for the user, as
     * on sign-up, guest and social login.
     */
    private JsonObject signin(ShopServer.Request request) {
        Store.User user = store.userByEmail(request.get("email"));
        if (user == null || !user.password.equals(request.get("password"))) {
            return ShopServer.failure("Incorrect email or password");
        }
        if (Store.User.NOT_VERIFIED.equals(user.is_active) && user.verification_code.isEmpty()) {
            user.verification_code = newCode();
        }
        user.reset_allowed = false;
        user.device_token = request.get("device_token");
        moveGuestLists(request.get("guest_id"), user);
        return userAnswer("Welcome back, " + user.app_user_firstname, user);
    }

    /** signup.php: a new, not yet verified user, with a code sent to its e-mail. */
    private JsonObject signup(ShopServer.Request request) {
        String email = request.get("email").trim();
        if (store.userByEmail(email) != null) {
            return ShopServer.failure("An account with this email already exists");
        }
        if (request.get("password").length() < Store.User.MIN_PASSWORD_LENGTH) {
            return ShopServer.failure("The password must have at least 8 characters");
        }
        Store.User user = store.newUser(request.get("first_name"), request.get("last_name"), email,
                request.get("password"), Store.User.NOT_VERIFIED);
        user.phone_code = request.get("phone_code");
        user.app_user_mobileno = request.get("mobile");
        user.verification_code = newCode();
        user.device_token = request.get("device_token");
        JsonObject answer = userAnswer("Your account has been created. Enter the code sent to " + email, user);
        answer.addProperty("qes_app_user_id", user.qes_app_user_id);
        answer.addProperty("email", user.app_user_email);
        return answer;
    }

    /** guestUser.php: a new guest; its id is the top-level qes_app_user_id. */
    private JsonObject guestUser(ShopServer.Request request) {
        Store.User guest = store.newUser("Guest", "", "", "", Store.User.GUEST);
        guest.device_token = request.get("device_token");
        JsonObject answer = ShopServer.success("Welcome, guest", JsonNull.INSTANCE);
        answer.addProperty("qes_app_user_id", guest.qes_app_user_id);
        answer.addProperty("is_active", guest.is_active);
        return answer;
    }

    /**
     * socialLogin.php: signs in the user with the network's e-mail when the password is theirs;
     * with no user for that e-mail, creates one (the network vouches for the e-mail) with that
     * password and the network's names.
     */
    private JsonObject socialLogin(ShopServer.Request request) {
        String email = request.get("email").trim();
        if (email.isEmpty()) {
            return ShopServer.failure("The " + request.get("social_type") + " account could not be read");
        }
        Store.User user = store.userByEmail(email);
        if (user == null) {
            if (request.get("password").length() < Store.User.MIN_PASSWORD_LENGTH) {
                return ShopServer.failure("The password must have at least 8 characters");
            }
            user = store.newUser(request.get("first_name"), request.get("last_name"), email, request.get("password"),
                    Store.User.ACTIVE);
        } else if (!user.password.equals(request.get("password"))) {
            return ShopServer.failure("Incorrect password for " + email);
        }
        user.device_token = request.get("device_token");
        moveGuestLists(request.get("guest_id"), user);
        return userAnswer("Welcome, " + user.app_user_firstname, user);
    }

    /** sendCodePassword.php: a new code for the user with this e-mail. */
    private JsonObject sendCode(ShopServer.Request request) {
        Store.User user = store.userByEmail(request.get("email"));
        if (user == null) {
            return ShopServer.failure("No account uses this email");
        }
        user.verification_code = newCode();
        return userAnswer("A verification code has been sent to " + user.app_user_email, user);
    }

    /**
     * verifyCode.php: checks the code sent to the e-mail. A right code verifies a new account, or
     * for a verified one (forgot password) allows one password reset; it moves the named guest's
     * lists to the user.
     */
    private JsonObject verifyCode(ShopServer.Request request) {
        Store.User user = store.userByEmail(request.get("email"));
        if (user == null) {
            return ShopServer.failure("No account uses this email");
        }
        if (user.verification_code.isEmpty() || !user.verification_code.equals(request.get("code").trim())) {
            return ShopServer.failure("The verification code is not correct");
        }
        user.verification_code = "";
        user.reset_allowed = Store.User.ACTIVE.equals(user.is_active);
        String msg = "The code is correct";
        if (Store.User.NOT_VERIFIED.equals(user.is_active)) {
            user.is_active = Store.User.ACTIVE;
            msg = "Your email has been verified";
        }
        moveGuestLists(request.get("guest_id"), user);
        return userAnswer(msg, user);
    }

    /** resetPassword.php: the new password, once a code sent to the e-mail has been checked. */
    private JsonObject resetPassword(ShopServer.Request request) {
        Store.User user = store.userByEmail(request.get("email"));
        if (user == null || !user.reset_allowed) {
            return ShopServer.failure("Please verify the code sent to your email first");
        }
        if (request.get("password").length() < Store.User.MIN_PASSWORD_LENGTH) {
            return ShopServer.failure("The password must have at least 8 characters");
        }
        user.password = request.get("password");
        user.reset_allowed = false;
        return ShopServer.success("Your password has been changed. Please login.", JsonNull.INSTANCE);
    }

    /** viewUserProfile.php: the user with this id. */
    private JsonObject viewProfile(ShopServer.Request request) {
        Store.User user = store.user(request.get("user_id"));
        if (user == null) {
            return ShopServer.failure("No such user");
        }
        return userAnswer("Profile", user);
    }

    /** updateUserProfile.php: new names, phone and city for a signed-in (not guest) user. */
    private JsonObject updateProfile(ShopServer.Request request) {
        Store.User user = store.user(request.get("user_id"));
        if (user == null || Store.User.GUEST.equals(user.is_active)) {
            return ShopServer.failure("Please login to change your profile");
        }
        if (request.get("first_name").trim().isEmpty() || request.get("last_name").trim().isEmpty()) {
            return ShopServer.failure("Please enter your first and last name");
        }
        user.app_user_firstname = request.get("first_name").trim();
        user.app_user_lastname = request.get("last_name").trim();
        user.phone_code = request.get("phone_code").trim();
        user.app_user_mobileno = request.get("mobile").trim();
        user.city_name = request.get("city_name").trim();
        return userAnswer("Your profile has been updated", user);
    }

    /** sellerFromCode.php: the seller with this code; its id is the top-level seller_id. */
    private JsonObject sellerFromCode(ShopServer.Request request) {
        String code = request.get("seller_code").trim();
        for (Store.Seller seller : store.sellers) {
            if (seller.seller_code.equalsIgnoreCase(code)) {
                JsonObject answer = ShopServer.success("You are now shopping at " + seller.name, JsonNull.INSTANCE);
                answer.addProperty("seller_id", seller.seller_id);
                return answer;
            }
        }
        return ShopServer.failure("No seller has the code " + code);
    }

    private String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** Moves a guest's cart lines and wishlist products (those not already there) to the user. */
    private void moveGuestLists(String guestId, Store.User user) {
        Store.User guest = store.user(guestId.trim());
        if (guest == null || !Store.User.GUEST.equals(guest.is_active)) {
            return;
        }
        for (Store.CartItem item : store.cart_items) {
            if (item.user_id.equals(guest.qes_app_user_id)) {
                item.user_id = user.qes_app_user_id;
            }
        }
        Iterator<Store.WishlistItem> wishlist = store.wishlist_items.iterator();
        while (wishlist.hasNext()) {
            Store.WishlistItem item = wishlist.next();
            if (item.user_id.equals(guest.qes_app_user_id)) {
                if (store.inWishlist(user.qes_app_user_id, item.productid)) {
                    wishlist.remove();
                } else {
                    item.user_id = user.qes_app_user_id;
                }
            }
        }
    }

    /** {"status":"1","msg":msg,"data":{"status":"1","msg":msg,"user":{...}}}; never the password. */
    private static JsonObject userAnswer(String msg, Store.User user) {
        JsonObject userJson = new JsonObject();
        userJson.addProperty("qes_app_user_id", user.qes_app_user_id);
        userJson.addProperty("app_user_firstname", text(user.app_user_firstname));
        userJson.addProperty("app_user_lastname", text(user.app_user_lastname));
        userJson.addProperty("app_user_email", text(user.app_user_email));
        userJson.addProperty("app_user_mobileno", text(user.app_user_mobileno));
        userJson.addProperty("phone_code", text(user.phone_code));
        userJson.addProperty("city_name", text(user.city_name));
        userJson.addProperty("is_active", user.is_active);
        JsonObject data = new JsonObject();
        data.addProperty("status", "1");
        data.addProperty("msg", msg);
        data.add("user", userJson);
        return ShopServer.success(msg, data);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
