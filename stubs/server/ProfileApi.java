// Part of the server stand-in (see StandInServer): the profile addresses.
package server;

class ProfileApi {

    ProfileApi(StandInServer server) {
    }
}
