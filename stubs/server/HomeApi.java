// Part of the server stand-in (see StandInServer): the home screen's addresses.
package server;

class HomeApi {

    HomeApi(StandInServer server) {
    }
}
