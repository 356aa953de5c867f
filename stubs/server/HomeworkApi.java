// Part of the server stand-in (see StandInServer): the Homework addresses.
package server;

class HomeworkApi {

    HomeworkApi(StandInServer server) {
    }
}
