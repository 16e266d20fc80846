{
 "success": 1,
 "data_music_online": [
  {"id": "1", "name": "Morning Sine", "link": "morning sine.mp3", "author": "Catalogue", "duration": "0:04", "icon": ""},
  {"id": "2", "name": "Night Drive", "link": "night_drive.mp3", "author": "Catalogue", "duration": "0:06", "icon": ""},
  {"id": "3", "name": "Short Chime", "link": "short_chime.mp3", "author": "Catalogue", "duration": "0:01", "icon": ""}
 ]
}
