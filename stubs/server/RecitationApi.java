// Part of the server stand-in (see StandInServer): the Recitation addresses.
package server;

class RecitationApi {

    RecitationApi(StandInServer server) {
    }
}
